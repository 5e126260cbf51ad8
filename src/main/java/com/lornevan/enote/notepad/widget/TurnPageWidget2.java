/*
 * Draws a page-curl turn between two page bitmaps and drives it from finger drags. A finger down
 * records the start point. Once a drag passes the horizontal threshold, dirTest fixes the
 * direction and corner, and the data source supplies the target page. Each later move stores the
 * adjusted finger point in posData.touchMoving. onDraw has PositionData derive the Bezier fold
 * points from that point, then paints the current page outside the fold, the target page and the
 * mirrored back inside it, and the shadows. On release a Scroller carries touchMoving to the
 * finish or back, fed in through computeScroll; setSize and setDataSource must be called before
 * touches.
 */
package com.lornevan.enote.notepad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region.Op;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lornevan.enote.notepad.editor.turnpage.TurnPageDataSource2;
import com.lornevan.enote.notepad.editor.turnpage.TurnPageDataSource2.Page;
import com.lornevan.enote.notepad.editor.turnpage.TurnPageObserver;
import com.lornevan.enote.notepad.editor.turnpage.components.ColorMatrixDefine;
import com.lornevan.enote.notepad.editor.turnpage.components.GradientComponents;
import com.lornevan.enote.notepad.editor.turnpage.components.PositionData;
import com.lornevan.enote.notepad.editor.turnpage.components.TurnPageDir;

public class TurnPageWidget2 extends View {
    /**
     * Subtracted from the width given to setSize, so a width of 1080 gives WIDTH 1071.
     */
    public final static int WIDTH_OFFSET = 9;
    /**
     * Static, so all instances share the last size passed to setSize, which also copies it into
     * TurnPageWidget.
     */
    public static int WIDTH;
    public static int HEIGHT;
    /**
     * Duration of a completed forward turn; completed back turns use half of it, 400 ms.
     */
    public static final int ANIM_DURING_MILLIS = 800;
    public static final int CANCEL_DURING_MILLIS = 500;
    public static final int DISTANCE_LIMIT = 32;
    /**
     * Reused row-major 3x3 buffer for Matrix.setValues; getYellowAreaMatrix overwrites entries 0,
     * 1, 3 and 4 on each call, while the zero translations and the final 1 stay fixed.
     */
    private static final float[] MATRIX_ARRAY = {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
            0.0F, 1.0F};
    private static final int BACKGROUND_COLOR = 0xFFFFFFFF;
    private Paint paint;
    /**
     * Page diagonal in pixels, recomputed when the view becomes visible; used as the length of the
     * shadow strips so a rotated strip still spans the page.
     */
    private float MAX_LENGTH;
    private GradientComponents gradients;
    private PositionData posData;
    /**
     * Closed outline of the part of the page cut off by the fold, rebuilt on each draw and used as
     * the clip for every layer.
     */
    private Path yellowAndBlueArea;
    /**
     * Unknown until a drag passes the direction test; reset on each finger down and when the view
     * is hidden.
     */
    private TurnPageDir dir = TurnPageDir.Unknown;
    private TurnPageObserver observer;
    /**
     * Drawn outside the fold and, mirrored, on the curled back; holds the target page on a back
     * turn and the data source's current page on a forward one.
     */
    private Page currentPage;
    /**
     * Drawn in the area the fold uncovers.
     */
    private Page nextPage;
    /**
     * Set when the drag direction has no real page to turn to; release then always animates back
     * instead of completing.
     */
    private boolean edgeShowing;
    private Scroller scroller;
    private TurnPageDataSource2 dataSource;

    public TurnPageWidget2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.posData = new PositionData();
        this.yellowAndBlueArea = new Path();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.scroller = new Scroller(this.getContext());
        this.gradients = new GradientComponents();
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, this.paint);
    }

    /**
     * Call before the view becomes visible, because setVisibility derives MAX_LENGTH from these
     * sizes.
     */
    public void setSize(int width, int height) {
        // This class's own WIDTH and HEIGHT are read by the rest of the file; TurnPageWidget's
        // are read by PositionData.
        TurnPageWidget2.WIDTH = width - WIDTH_OFFSET;
        TurnPageWidget2.HEIGHT = height;
        TurnPageWidget.WIDTH = width - WIDTH_OFFSET;
        TurnPageWidget.HEIGHT = height;
    }

    public void setDataSource(TurnPageDataSource2 dataSource) {
        this.dataSource = dataSource;
    }

    public void setObserver(TurnPageObserver observer) {
        this.observer = observer;
    }

    public boolean isScrollFinished() {
        return this.scroller.isFinished();
    }

    /**
     * release() first recycles the old pages. The one call here passes the data source's current
     * page as nextPage and the target page as currentPage, so a back turn curls the target page
     * over the current one and a forward turn curls the current page off the target. dir must
     * already be set, since the assignment depends on it.
     */
    public void setBitmaps(Page nextPage, Page currentPage) {
        this.release();
        if (this.dir.isBack()) {
            this.currentPage = currentPage;
            this.nextPage = nextPage;
        } else {
            this.currentPage = nextPage;
            this.nextPage = currentPage;
        }
    }

    /**
     * Stops any animation, recycles only bitmaps whose page sets needRecycle, and clears both
     * fields so onDraw paints nothing but the background.
     */
    public void release() {
        this.abortAnimation();
        if (this.currentPage != null) {
            if (this.currentPage.needRecycle) {
                if (this.currentPage.bitmap != null) {
                    this.currentPage.bitmap.recycle();
                }
            }
            this.currentPage = null;
        }

        if (this.nextPage != null) {
            if (this.nextPage.needRecycle) {
                if (this.nextPage.bitmap != null) {
                    this.nextPage.bitmap.recycle();
                }
            }
            this.nextPage = null;
        }
    }

    /**
     * Hiding drops the pages and all gesture state; showing recomputes the diagonal, e.g. 1071 by
     * 1920 gives about 2198.5.
     */
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            this.release();
            this.posData = new PositionData();
            this.edgeShowing = false;
            this.dir = TurnPageDir.Unknown;
        } else {
            this.MAX_LENGTH = (float) Math.hypot((double) WIDTH, (double) HEIGHT);
        }

    }

    public void abortAnimation() {
        if (!this.isScrollFinished()) {
            this.scroller.abortAnimation();
        }
    }

    /**
     * Returns true for every event after a finger down so the whole gesture arrives here;
     * returning false on a non-finger down means Android delivers no further events of that
     * gesture to this view.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float touchX = event.getX();
        float touchY = event.getY();

        // Tool type of the first pointer only; checked on down and again on up.
        int toolType = event.getToolType(0);
        if (action == MotionEvent.ACTION_DOWN) {
            // 只允许手指翻页，不允许手写笔等
            if (toolType == MotionEvent.TOOL_TYPE_FINGER) {
                this.setTouchBegin(touchX, touchY);
                if (this.observer != null) {
                    this.observer.onFingerDown();
                }
                return true;
            } else {
                return false;
            }
        } else {
            // 计算出需要向后翻页时候的调整后的touch点
            float adjustedX = this.xAdjust(touchX, touchY);
            float adjustedY = this.yAdjust(touchY);
            if (action == MotionEvent.ACTION_MOVE) {
                // Once the direction is fixed, later moves only update the point; the pages stay
                // as chosen.
                if (this.dir.isPresent()) {
                    // 翻页行为已经开始，直接更新touch点
                    this.posData.touchMoving.x = adjustedX;
                    this.posData.touchMoving.y = adjustedY;
                } else {
                    // 尚没有开始翻页，先判断翻页方向
                    if (!this.dirTest(adjustedY, touchX, touchY).isPresent()) {
                        return true;
                    }
                    // 方向刚确定时马上也要调整touch点（后翻页的touch点）
                    if (this.dir.isBack()) {
                        adjustedX = this.xAdjust(touchX, touchY);
                        adjustedY = this.yAdjust(touchY);
                    }
                    this.posData.touchMoving.x = adjustedX;
                    this.posData.touchMoving.y = adjustedY;
                    this.edgeShowing = false;
                    // 翻页后要显示的页面
                    Page p = null;
                    if (this.dir.isForward() && this.dataSource.hasNextPage()) {
                        p = this.dataSource.getNextPage();
                    } else if (this.dir.isBack() && this.dataSource.hasPrevPage()) {
                        p = this.dataSource.getPrevPage();
                    } else {
                        // 没有下一页时显示空白页，没有上一页时重新判断方向
                        if (this.dir.isForward()) {
                            p = this.dataSource.getEmptyPage();
                        } else {
                            // Restarting from the current point makes the next moves test
                            // direction afresh, and with p left null no pages are set or reported.
                            this.setTouchBegin(touchX, touchY);
                            this.dir = TurnPageDir.Unknown;
                        }
                        this.edgeShowing = true;
                    }

                    // Only a found target or the empty page is installed and announced to the
                    // observer.
                    if (p != null) {
                        this.setBitmaps(this.dataSource.getCurrentPage(), p);
                        if (this.observer != null) {
                            this.observer.onDirPresent(this.dir);
                        }
                    }
                }
                this.postInvalidate();
            }

            if (action == MotionEvent.ACTION_UP) {
                // Releasing before a direction was fixed starts nothing and only redraws.
                if (this.dir.isPresent()) {
                    // 非手指触摸也视为取消
                    boolean isCanceled = toolType != MotionEvent.TOOL_TYPE_FINGER
                            || this.isUserCancel(touchX);
                    // A turn completes only when a real page exists and the drag passes
                    // isUserCancel; back turns run 400 ms, forward turns 800 ms.
                    if (!this.edgeShowing && !isCanceled) {
                        this.startAnimation(this.dir.isBack() ? ANIM_DURING_MILLIS / 2
                                : ANIM_DURING_MILLIS);
                        if (this.observer != null) {
                            if (this.dir.isForward()) {
                                this.observer.onForwardEnsure();
                            } else {
                                this.observer.onBackEnsure();
                            }
                        }
                    } else {
                        // dir is reversed so startAnimation, which branches on dir, aims the fold
                        // the opposite way; the observer still receives the original direction.
                        TurnPageDir d = this.dir;
                        this.dir = this.dir.reverse();
                        this.startAnimation(CANCEL_DURING_MILLIS);
                        if (this.observer != null) {
                            this.observer.onCanceled(isCanceled, d);
                        }
                    }
                }
                this.postInvalidate();
            }

            return true;
        }
    }

    /**
     * For back turns only, the fold moves twice as fast as the finger and starts one page width
     * off the left edge: left of centre the branches give 2·touchX − WIDTH, elsewhere 2·touchX −
     * 2·circleX, equal when WIDTH is even. E.g. WIDTH 1071 and touchX 200 give −671.
     */
    private float xAdjust(float touchX, float touchY) {
        if (this.dir.isBack()) {
            float circleX = (float) (WIDTH / 2);
            if (touchX < circleX) {
                touchX = -(WIDTH - touchX * 2.0F);
            } else if (touchX > circleX) {
                touchX = circleX - (circleX - (touchX - circleX) * 2.0F);
            } else {
                touchX = 0.0F;
            }
            // A third of the mapped point's distance to the corner is added: with a corner at (0,
            // 1920) and touchY 1920, −671 gains about 223.7 and becomes about −447.3.
            touchX += (float) Math.hypot((double) (touchX - this.posData.cornerX),
                    (double) (touchY - this.posData.cornerY)) / 3.0F;
        }
        return touchX;
    }

    /**
     * Returns the real y only for non-back drags that started within 400 px of the top or bottom;
     * otherwise y is pinned just above the bottom edge. With HEIGHT 1920, a start at y 300 or 1600
     * follows the finger, while a start at 1000 gives 1919.99.
     */
    private float yAdjust(float touchY) {
        float startY = this.posData.touchBegin.y;
        if ((startY <= 400.0F || startY >= (float) (HEIGHT - 400)) && !this.dir.isBack()) {
            return touchY;
        } else {
            return (float) HEIGHT - 0.01F;
        }
    }

    /**
     * Cancels when net horizontal travel is at most a sixth of WIDTH (178 px for WIDTH 1071, by
     * integer division) or points against the turn: rightward for forward, leftward for back.
     */
    private boolean isUserCancel(float touchX) {
        float dx = touchX - this.posData.touchBegin.x;
        if (Math.abs(dx) <= (float) (WIDTH / 6)) {
            return true;
        } else if (this.dir.isForward() && dx > 0.0F) {
            return true;
        } else {
            return this.dir.isBack() && dx < 0.0F;
        }
    }

    /**
     * Aborting first stops computeScroll from overwriting touchMoving with a stale animation.
     */
    private void setTouchBegin(float x, float y) {
        this.abortAnimation();
        this.posData.touchBegin.x = x;
        this.posData.touchBegin.y = y;
        this.dir = TurnPageDir.Unknown;
    }

    /**
     * Only a move of more than 32 px that is at least as horizontal as vertical decides: rightward
     * from the left half gives Back, leftward from anywhere gives Forward, rightward from the
     * right half stays Unknown. E.g. WIDTH 1071, begin x 300, dx 40, dy 10 gives Back. When dir is
     * already set it returns Unknown and changes nothing.
     */
    private TurnPageDir dirTest(float adjustedTouchY, float touchX, float touchY) {
        if (this.dir != TurnPageDir.Unknown) {
            return TurnPageDir.Unknown;
        } else {
            // 计算出touch移动的距离
            float dx = touchX - this.posData.touchBegin.x;
            float dy = touchY - this.posData.touchBegin.y;
            if (Math.abs(dx) > 32.0F && Math.abs(dy) <= Math.abs(dx)) {
                if (dx > 0.0F && this.posData.touchBegin.x < (float) (WIDTH / 2)) {
                    this.dir = TurnPageDir.Back;
                } else {
                    if (dx >= 0.0F) {
                        return TurnPageDir.Unknown;
                    }
                    this.dir = TurnPageDir.Forward;
                }

                this.posData.calcCorner(adjustedTouchY, this.dir);
                return this.dir;
            } else {
                return TurnPageDir.Unknown;
            }
        }
    }

    /**
     * The fold points, the clip outline and the rotation must be computed before any layer, and
     * each later layer paints over the earlier ones.
     */
    public void onDraw(Canvas canvas) {
        // 绘制背景色
        canvas.drawColor(BACKGROUND_COLOR);
        // 计算分解的贝塞尔曲线所需的端点
        this.posData.calcPoints();
        // 计算yellowAndBlueArea，这个区域在后续绘制的时候用来剪裁掉不需要的部分
        this.prepareYellowAndBlueArea();
        // 计算旋转(degrees)参数
        this.posData.calcDegrees();
        // 画当前页
        if (this.currentPage != null && this.currentPage.bitmap != null) {
            this.drawCurPageArea(canvas, this.currentPage.bitmap);
        }
        // 画下一页及其阴影
        if (this.nextPage != null && this.nextPage.bitmap != null) {
            this.drawNextPageAreaAndShadow(canvas, this.nextPage.bitmap);
        }
        // 画当前页翻起的背面
        if (this.currentPage != null && this.currentPage.bitmap != null) {
            this.drawCurrentBackArea(canvas, this.currentPage.bitmap);
        }

        // Edge shadows are drawn only while the finger drags or the view is idle, not during the
        // release animation.
        if (this.isScrollFinished()) {
            this.drawCurrentPageEdgeShadow(canvas);
        }

    }

    /**
     * The outline runs along curve A to the touch point, back along curve B and closes at the page
     * corner, enclosing everything the fold has cut off.
     */
    private void prepareYellowAndBlueArea() {
        this.yellowAndBlueArea.reset();
        this.yellowAndBlueArea.moveTo(this.posData.bezierLineA.start.x, this.posData.bezierLineA.start.y);
        this.yellowAndBlueArea.quadTo(this.posData.bezierLineA.control.x, this.posData.bezierLineA.control.y,
                this.posData.bezierLineA.end.x, this.posData.bezierLineA.end.y);
        this.yellowAndBlueArea.lineTo(this.posData.touchMoving.x, this.posData.touchMoving.y);
        this.yellowAndBlueArea.lineTo(this.posData.bezierLineB.end.x, this.posData.bezierLineB.end.y);
        this.yellowAndBlueArea.quadTo(this.posData.bezierLineB.control.x, this.posData.bezierLineB.control.y,
                this.posData.bezierLineB.start.x, this.posData.bezierLineB.start.y);
        this.yellowAndBlueArea.lineTo(this.posData.cornerX, this.posData.cornerY);
        this.yellowAndBlueArea.close();
    }

    private void drawCurPageArea(Canvas canvas, Bitmap curPageBmp) {
        canvas.save();
        // XOR against the full-view clip leaves the view minus the folded area, so the current
        // page shows only outside the fold.
        canvas.clipPath(this.yellowAndBlueArea, Op.XOR);
        canvas.drawBitmap(curPageBmp, 0.0F, 0.0F, null);
        canvas.restore();
    }

    private void drawNextPageAreaAndShadow(Canvas canvas, Bitmap nextPageBmp) {
        // Intersecting the fold area with the blue polygon leaves the part the curled back does
        // not cover. The canvas rotates after clipping, so the clip stays in view coordinates
        // while the upright shadow strip turns to lie along the fold.
        Path blueArea = this.createBlueArea();
        GradientDrawable backShadow = this.prepareBackShadow();
        canvas.save();
        canvas.clipPath(this.yellowAndBlueArea);
        canvas.clipPath(blueArea, Op.INTERSECT);
        canvas.drawBitmap(nextPageBmp, 0.0F, 0.0F, null);
        canvas.rotate(this.posData.degrees, this.posData.bezierLineA.start.x,
                this.posData.bezierLineA.start.y);
        backShadow.draw(canvas);
        canvas.restore();
    }

    /**
     * Draws the same sheet mirrored across the fold by the matrix and tinted by
     * ColorMatrixDefine.FILTER, clipped to the back polygon; the filter is cleared afterwards
     * because paint is shared.
     */
    private void drawCurrentBackArea(Canvas canvas, Bitmap bitmap) {
        Path yellowArea = this.createYellowArea();
        GradientDrawable folderShadow = this.prepareFolderShadow();
        canvas.save();
        canvas.clipPath(this.yellowAndBlueArea);
        canvas.clipPath(yellowArea, Op.INTERSECT);
        Matrix matrix = this.getYellowAreaMatrix();
        this.paint.setColorFilter(ColorMatrixDefine.FILTER);
        canvas.drawBitmap(bitmap, matrix, this.paint);
        this.paint.setColorFilter(null);
        canvas.rotate(this.posData.degrees, this.posData.bezierLineA.start.x,
                this.posData.bezierLineA.start.y);
        folderShadow.draw(canvas);
        canvas.restore();
    }

    /**
     * Builds a reflection across the line through bezierLineA.control with direction (cornerX −
     * A.control.x, B.control.y − cornerY); sin0 and cos0 are that direction normalised, and the
     * translations move the line through the origin and back. E.g. direction (3, 4) gives c 5,
     * sin0 0.6, cos0 0.8 and entries −0.28, 0.96, 0.96, 0.28.
     */
    private Matrix getYellowAreaMatrix() {
        float c = (float) Math.hypot((double) (this.posData.cornerX - this.posData.bezierLineA.control.x),
                (double) (this.posData.bezierLineB.control.y - this.posData.cornerY));
        float sin0 = (this.posData.cornerX - this.posData.bezierLineA.control.x) / c;
        float cos0 = (this.posData.bezierLineB.control.y - this.posData.cornerY) / c;
        MATRIX_ARRAY[0] = 1.0F - 2.0F * cos0 * cos0;
        MATRIX_ARRAY[1] = 2.0F * cos0 * sin0;
        MATRIX_ARRAY[3] = MATRIX_ARRAY[1];
        MATRIX_ARRAY[4] = 1.0F - 2.0F * sin0 * sin0;
        Matrix matrix = new Matrix();
        matrix.setValues(MATRIX_ARRAY);
        matrix.preTranslate(-this.posData.bezierLineA.control.x, -this.posData.bezierLineA.control.y);
        matrix.postTranslate(this.posData.bezierLineA.control.x, this.posData.bezierLineA.control.y);
        return matrix;
    }

    /**
     * Polygon of the curled back: both curve vertices, curve A's end, the touch point and curve
     * B's end.
     */
    private Path createYellowArea() {
        Path path = new Path();
        path.moveTo(this.posData.bezierLineB.vertex.x, this.posData.bezierLineB.vertex.y);
        path.lineTo(this.posData.bezierLineA.vertex.x, this.posData.bezierLineA.vertex.y);
        path.lineTo(this.posData.bezierLineA.end.x, this.posData.bezierLineA.end.y);
        path.lineTo(this.posData.touchMoving.x, this.posData.touchMoving.y);
        path.lineTo(this.posData.bezierLineB.end.x, this.posData.bezierLineB.end.y);
        path.close();
        return path;
    }

    /**
     * left and top are integer midpoints, since (int) casts the sum before integer division halves
     * it; size is the smaller of their distances to the control points. E.g. A.start.x 600,
     * A.control.x 800, B.start.y 1500, B.control.y 1800 give 700 and 1650, distances 100 and 150,
     * so size 100.
     */
    private GradientDrawable prepareFolderShadow() {
        int left = (int) (this.posData.bezierLineA.start.x + this.posData.bezierLineA.control.x) / 2;
        int top = (int) (this.posData.bezierLineB.start.y + this.posData.bezierLineB.control.y) / 2;
        // 取两个方向距离中的较小值作为阴影宽度
        float size = Math.min(Math.abs((float) left - this.posData.bezierLineA.control.x),
                Math.abs((float) top - this.posData.bezierLineB.control.y));
        int l, t, r, b;
        l = (int) ((this.posData.rightTopOrLeftBottom ? this.posData.bezierLineA.start.x
                : this.posData.bezierLineA.start.x - size) - 1.0F);
        r = (int) (this.posData.rightTopOrLeftBottom ? this.posData.bezierLineA.start.x + size + 1.0F
                : this.posData.bezierLineA.start.x + 1.0F);
        // The strip lies on one side of A.start.x by orientation and runs MAX_LENGTH down from
        // A.start.y before drawCurrentBackArea rotates it.
        GradientDrawable folderShadow = this.gradients.getFolderShadow(this.posData.rightTopOrLeftBottom);
        t = (int) this.posData.bezierLineA.start.y;
        b = (int) (this.posData.bezierLineA.start.y + this.MAX_LENGTH);
        folderShadow.setBounds(l, t, r, b);
        return folderShadow;
    }

    /**
     * Shadows cast by the flap's two straight edges onto the current page, sharing one vertex
     * offset from the touch point.
     */
    public void drawCurrentPageEdgeShadow(Canvas canvas) {
        PointF vertex = this.getShadowVertex();
        this.drawVEdgeShadow(canvas, vertex);
        this.drawHEdgeShadow(canvas, vertex);
    }

    /**
     * degrees is the angle of the segment from A.control to the touch point, measured from
     * straight up, so rotating about A.control aligns the vertical strip from prepareVShadow with
     * that edge; the clips keep it outside the fold and inside the edge quadrilateral.
     */
    private void drawVEdgeShadow(Canvas canvas, PointF vertex) {
        Path path = this.createVPath(vertex);
        GradientDrawable shadow = this.prepareVShadow();
        float degrees =
                (float) Math.toDegrees(
                        Math.atan2(this.posData.touchMoving.x - this.posData.bezierLineA.control.x,
                                this.posData.bezierLineA.control.y - this.posData.touchMoving.y));
        canvas.save();
        canvas.clipPath(this.yellowAndBlueArea, Op.XOR);
        canvas.clipPath(path, Op.INTERSECT);
        canvas.rotate(degrees, this.posData.bezierLineA.control.x, this.posData.bezierLineA.control.y);
        shadow.draw(canvas);
        canvas.restore();
    }

    /**
     * Here atan2(dy, dx) of the vector from the touch point to B.control measures from the x axis,
     * matching the horizontal strip from prepareHShadow.
     */
    private void drawHEdgeShadow(Canvas canvas, PointF vertex) {
        Path path = this.createHPath(vertex);
        GradientDrawable shadow = this.prepareHShadow();
        float degrees = (float) Math
                .toDegrees(Math.atan2(this.posData.bezierLineB.control.y
                        - this.posData.touchMoving.y, this.posData.bezierLineB.control.x
                        - this.posData.touchMoving.x));
        canvas.save();
        canvas.clipPath(this.yellowAndBlueArea, Op.XOR);
        canvas.clipPath(path, Op.INTERSECT);
        canvas.rotate(degrees, this.posData.bezierLineB.control.x, this.posData.bezierLineB.control.y);
        shadow.draw(canvas);
        canvas.restore();
    }

    /**
     * A 25 px band above or below B.control.y by orientation, normally MAX_LENGTH long and ending
     * at B.control.x.
     */
    private GradientDrawable prepareHShadow() {
        boolean rightTopOrLeftBottom = this.posData.rightTopOrLeftBottom;
        int t, b, r, l;
        t = (int) (rightTopOrLeftBottom ? this.posData.bezierLineB.control.y
                : this.posData.bezierLineB.control.y - 25.0F);
        b = (int) (rightTopOrLeftBottom ? this.posData.bezierLineB.control.y + 25.0F
                : this.posData.bezierLineB.control.y + 1.0F);
        GradientDrawable shadow = this.gradients.getHShadow(rightTopOrLeftBottom);
        float y = this.posData.bezierLineB.control.y;
        if (y < 0.0F) {
            // y小于0时减去HEIGHT
            y -= HEIGHT;
        }
        // When B.control lies farther than MAX_LENGTH from the origin (negative y first lowered by
        // HEIGHT), the band instead spans B.control.x − 25 to B.control.x + MAX_LENGTH, both moved
        // left by that distance. E.g. (1500, −300), HEIGHT 1920, MAX_LENGTH 2198.5 give distance
        // 2679, l −1204, r 1019.
        int distance = (int) Math.hypot((double) this.posData.bezierLineB.control.x, (double) y);
        if (distance > this.MAX_LENGTH) {
            l = (int) (this.posData.bezierLineB.control.x - 25.0F) - distance;
            r = (int) (this.posData.bezierLineB.control.x + this.MAX_LENGTH) - distance;
            shadow.setBounds(l, t, r, b);
        } else {
            l = (int) (this.posData.bezierLineB.control.x - this.MAX_LENGTH);
            r = (int) (this.posData.bezierLineB.control.x);
            shadow.setBounds(l, t, r, b);
        }

        return shadow;
    }

    /**
     * Quadrilateral from the shadow vertex through the touch point and B.control to B.start,
     * bounding the shadow along curve B's edge.
     */
    private Path createHPath(PointF vertex) {
        Path path = new Path();
        path.moveTo(vertex.x, vertex.y);
        path.lineTo(this.posData.touchMoving.x, this.posData.touchMoving.y);
        path.lineTo(this.posData.bezierLineB.control.x, this.posData.bezierLineB.control.y);
        path.lineTo(this.posData.bezierLineB.start.x, this.posData.bezierLineB.start.y);
        path.close();
        return path;
    }

    /**
     * Same shape for curve A's edge, used by drawVEdgeShadow.
     */
    private Path createVPath(PointF vertex) {
        Path path = new Path();
        path.moveTo(vertex.x, vertex.y);
        path.lineTo(this.posData.touchMoving.x, this.posData.touchMoving.y);
        path.lineTo(this.posData.bezierLineA.control.x, this.posData.bezierLineA.control.y);
        path.lineTo(this.posData.bezierLineA.start.x, this.posData.bezierLineA.start.y);
        path.close();
        return path;
    }

    /**
     * angle is the direction from A.control to the touch point, with y flipped by orientation; π/4
     * − angle places the vertex 35.35 px away. E.g. with the touch level with and right of
     * A.control, angle is 0 and the vertex sits about 25 px right and 25 px down, or up when
     * rightTopOrLeftBottom is false.
     */
    private PointF getShadowVertex() {
        double angle;
        if (this.posData.rightTopOrLeftBottom) {
            angle = Math.atan2(this.posData.bezierLineA.control.y
                    - this.posData.touchMoving.y, this.posData.touchMoving.x
                    - this.posData.bezierLineA.control.x);
        } else {
            angle = Math.atan2(this.posData.touchMoving.y - this.posData.bezierLineA.control.y,
                    this.posData.touchMoving.x - this.posData.bezierLineA.control.x);
        }

        angle = (Math.PI / 4D) - angle;
        double shadowDistance = 35.35D;
        float vX = (float) (this.posData.touchMoving.x + Math.cos(angle) * shadowDistance);
        float vY = (float) (this.posData.rightTopOrLeftBottom ? this.posData.touchMoving.y + Math.sin(angle) * shadowDistance
                : this.posData.touchMoving.y - Math.sin(angle) * shadowDistance);
        return new PointF(vX, vY);
    }

    /**
     * A 25 px strip right or left of A.control.x by orientation, running MAX_LENGTH up to
     * A.control.y.
     */
    private GradientDrawable prepareVShadow() {
        boolean rightTopOrLeftBottom = this.posData.rightTopOrLeftBottom;
        int l, r;
        l = (int) (rightTopOrLeftBottom ? this.posData.bezierLineA.control.x : this.posData.bezierLineA.control.x - 25.0F);
        r = rightTopOrLeftBottom ? (int) this.posData.bezierLineA.control.x + 25 : (int) this.posData.bezierLineA.control.x + 1;
        GradientDrawable shadow = this.gradients.getVShadow(rightTopOrLeftBottom);
        shadow.setBounds(l, (int) (this.posData.bezierLineA.control.y - this.MAX_LENGTH), r, (int) (this.posData.bezierLineA.control.y));
        return shadow;
    }

    /**
     * Polygon from curve A's start through both vertices to curve B's start and the corner;
     * intersected with the fold area it leaves the uncovered next page.
     */
    private Path createBlueArea() {
        Path path = new Path();
        path.moveTo(this.posData.bezierLineA.start.x, this.posData.bezierLineA.start.y);
        path.lineTo(this.posData.bezierLineA.vertex.x, this.posData.bezierLineA.vertex.y);
        path.lineTo(this.posData.bezierLineB.vertex.x, this.posData.bezierLineB.vertex.y);
        path.lineTo(this.posData.bezierLineB.start.x, this.posData.bezierLineB.start.y);
        path.lineTo(this.posData.cornerX, this.posData.cornerY);
        path.close();
        return path;
    }

    /**
     * Strip a sixth of touchToCornerDistance wide beside A.start.x, e.g. 600 gives 100 px, running
     * MAX_LENGTH down from A.start.y before rotation.
     */
    private GradientDrawable prepareBackShadow() {
        boolean rightTopOrLeftBottom = this.posData.rightTopOrLeftBottom;
        int l, r;
        l = (int) (rightTopOrLeftBottom ? this.posData.bezierLineA.start.x : this.posData.bezierLineA.start.x - this.posData.touchToCornerDistance / 6.0F);
        r = (int) (rightTopOrLeftBottom ? this.posData.bezierLineA.start.x + this.posData.touchToCornerDistance / 6.0F : this.posData.bezierLineA.start.x);
        GradientDrawable shadow = this.gradients.getBackShadowDrawable(rightTopOrLeftBottom);
        shadow.setBounds(l, (int) this.posData.bezierLineA.start.y, r, (int) (this.posData.bezierLineA.start.y + this.MAX_LENGTH));
        return shadow;
    }

    /**
     * Android calls this while drawing; each step copies the Scroller's position into touchMoving
     * and requests another frame until the scroll finishes, after which the edge shadows return.
     */
    public void computeScroll() {
        super.computeScroll();
        if (this.scroller.computeScrollOffset()) {
            this.posData.touchMoving.x = this.scroller.getCurrX();
            this.posData.touchMoving.y = this.scroller.getCurrY();
            this.postInvalidate();
        }

    }

    /**
     * Forward turns end near x = −(WIDTH + 80) whatever the start, e.g. −1151 for WIDTH 1071; any
     * other dir ends at x = WIDTH. Start coordinates are truncated to ints.
     */
    private void startAnimation(int duration) {
        this.abortAnimation();
        int dX;
        if (this.dir == TurnPageDir.Forward) {
            dX = -((int) (WIDTH + this.posData.touchMoving.x + 80.0F));
        } else {
            dX = (int) ((float) WIDTH - this.posData.touchMoving.x);
        }

        // y heads to HEIGHT when cornerY is positive, else to 0.01, but dY is clamped at 0 so y
        // never moves up: touch y 1500 with HEIGHT 1920 moves 420, while a 0.01 target leaves y
        // unchanged.
        int dY = Math.max(0, (int) ((this.posData.cornerY > 0 ? HEIGHT : 0.01F) - this.posData.touchMoving.y));
        this.scroller.startScroll((int) this.posData.touchMoving.x, (int) this.posData.touchMoving.y, dX,
                dY, duration);
    }
}

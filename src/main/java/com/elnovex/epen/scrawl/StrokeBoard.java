/*
 * Turns touch events from one or more views into pen strokes held by a StrokesFactory, and draws
 * the stroke in progress onto a view's canvas. onTouch passes each accepted event to the down,
 * move or up handler. Down starts a stroke and sets mDrawing, and moves append points. Up or
 * cancel closes the stroke, hands it to the listener and the onResult hook, and rewinds the
 * factory. Each step pushes the factory's dirty area through invalidate, which widens mDirtyAll
 * and repaints only that region. Color and width go straight to the factory, while mPentip only
 * matters in onActionDown.
 */
package com.elnovex.epen.scrawl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemProperties;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.util.Clearable;

/**
 * 笔画板。
 * <p>
 * 基本用法如下：
 * <blockquote>
 * <pre>
 * StrokeBoard board = new StrokeBoard();
 * View v = ... // 获取用于显示笔迹的View
 * 
 * // 将笔画板作为View的触摸事件处理
 * v.setOnTouchListener(board);
 * 
 * // 在View的onDraw()等适当的地方提交显示
 * v.onDraw(Canvas canvas) {
 *      board.draw(canvas);
 * }
 * </pre>
 * </blockquote>
 * <p>
 * 笔画板没有绑定视图。同一块笔画板可以作为多个视图的触摸事件获取器。详见
 * {@link #onTouch(View, MotionEvent)}方法的说明。
 */
public class StrokeBoard implements Clearable, View.OnTouchListener {

    /**
     * Receives the factory's renderer with the view the events came from, both while a stroke is
     * traced and when it ends.
     */
    public interface OnResultListener {
        void onResult(View v, StrokesRenderer renderer);
    }

    private static final String TAG = "StrokeBoard";

    /**
     * Holds the points of the stroke in progress and draws them; after each finished stroke it is
     * rewound, and clear() empties it.
     */
    public final StrokesFactory mFactory = new StrokesFactory();
    
    /**
     * Union of every region invalidated during the current stroke, in whole pixels. It is reset to
     * one pixel at the down point and emptied on up, so onActionUp can repaint the whole stroke at
     * once.
     */
    public final Rect mDirtyAll = new Rect();
    
    /**
     * Scratch rectangle handed to mFactory.getDirty on each redraw, so no new object is made per
     * event.
     */
    private final RectF mDirty = new RectF();
    
    /**
     * Bitmap given to the factory with tip 2 when mPentip is 3 and the touch comes from a finger.
     */
    private Bitmap mPen;
    
    private int mPentip = 0;
    
    /**
     * When true, draw renders nothing, but touches still build strokes and send results.
     */
    private boolean mHide = false;
    
    /**
     * When true, each down and, outside tip 2, each move also reports through onSendTracing.
     */
    private boolean mTracing = false;
    
    /**
     * True from ACTION_DOWN until up, cancel or stopDrawing; while it is false, moves add nothing
     * and draw renders nothing.
     */
    private boolean mDrawing = false;
    
    /**
     * Last recorded point; handEvent measures distances from here to pick the farthest sample.
     */
    private float mLastX;
    
    private float mLastY;
    
    private OnResultListener mOnResultListener;
    
    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    /**
     * 获取线条颜色。
     * 
     * @return 当前线条颜色
     */
    public final int getColor() {
        return mFactory.getColor();
    }

    /**
     * 设置线条颜色。
     * 
     * @param color 颜色
     */
    public final void setColor(int color) {
        mFactory.setColor(color);
    }

    /**
     * 获取线条笔触宽度。
     * 
     * @return 笔触宽度
     */
    public final float getWidth() {
        return mFactory.getWidth();
    }
    
    public void setWidth(float width) {
        // The width is multiplied by the system property persist.ebenstroke.scale, read on every
        // call with default "1". For example, width 4 with scale 1.5 gives 6. A non-numeric value
        // makes Float.valueOf throw NumberFormatException.
        float scale = Float.valueOf(SystemProperties.get(
                "persist.ebenstroke.scale", "1"));
        mFactory.setWidth(width * scale);
    }

    public final int getPentip() {
        return mPentip;
    }

    /**
     * Only stores the value; it takes effect at the next ACTION_DOWN, where only the value 3
     * changes what the factory is given.
     */
    public void setPentip(int value) {
        mPentip = value;
    }
    
    /**
     * Sets the bitmap before the tip, so a later down with tip 3 finds it.
     */
    public void setPentip(int value, Bitmap bitmap) {
        mPen = bitmap;
        setPentip(value);
    }

    public final Paint getPaint() {
        return mFactory.getPaint();
    }

    public void setHide(boolean value) {
        mHide = value;
    }

    public void setTracing(boolean value) {
        mTracing = value;
    }

    public final boolean isHide() {
        return mHide;
    }

    public final boolean isTracing() {
        return mTracing;
    }

    @Override
    public void clear() {
        mFactory.clear();
    }

    /**
     * 将笔画板上的内容呈现在画布上。
     * <p>
     * 用户可以在{@link View#onDraw(android.graphics.Canvas)}方法中显
     * 示笔画板。
     */
    public void draw(Canvas canvas) {
        // After up or cancel mDrawing is false, so this renders only a stroke still in progress.
        if (!mDrawing) return;
        if (!mHide) mFactory.draw(canvas);
    }

    /**
     * 根据用户的输入触摸事件更新笔画板。
     * <p>
     * 笔画板可以作为同一个或多个视图的触摸事件监听器。事件先经
     * {@link #acceptEvent(MotionEvent)}检查，按下、移动、抬起或取消
     * 分别交给对应的方法处理。笔画完成时通过{@link OnResultListener}
     * 和{@link #onResult(View, StrokesFactory)}输出。
     * @return 事件未被接受或为其他动作时返回 {@code false}
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!acceptEvent(event)) {
            return false;
        }
        // getAction() is compared without masking, so multi-touch actions carrying a pointer index
        // never match and fall through to false.
        switch (event.getAction()) {
            // 接收事件
            case MotionEvent.ACTION_DOWN:
                return onActionDown(v, event);
            case MotionEvent.ACTION_MOVE:
                return onActionMove(v, event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onActionUp(v, event);
            // 其他事件一律忽略
        }
        return false;
    }
    
    public void invalidate(View v, RectF dirty) {
        // A null view skips both the repaint and the mDirtyAll update.
        if (v == null || dirty.isEmpty()) return;
        int left = (int) dirty.left;
        int top = (int) dirty.top;
        // The casts truncate, so 1 is added to right and bottom to cover the fractional edge;
        // (10.7, 20.2, 30.5, 40.9) becomes (10, 20, 31, 41).
        int right = (int) dirty.right + 1;
        int bottom = (int) dirty.bottom + 1;
        mDirtyAll.union(left, top, right, bottom);
        v.invalidate(left, top, right, bottom);
        onInvalidate(left, top, right, bottom);
    }
    
    public boolean onActionDown(View view, MotionEvent event) {
        // With tip 3, the factory's tip is picked per stroke from the first pointer's tool: a
        // finger gets tip 2 with mPen, anything else gets tip 0.
        if (mPentip == 3) {
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                mFactory.setPentip(2, mPen);
            } else {
                mFactory.setPentip(0);
            }
        }
        mLastX = event.getX();
        mLastY = event.getY();
        mFactory.moveTo(mLastX, mLastY, event.getPressure(),
                event.getEventTime());
        if (mTracing) onSendTracing(view, event);
        // 重绘
        mDrawing = true;
        // mDirtyAll starts over as a one-pixel rectangle at the down point, dropping the previous
        // stroke's area before the first invalidate widens it.
        mDirtyAll.set((int) mLastX, (int) mLastY, (int) mLastX + 1,
                (int) mLastY + 1);
        invalidate(view, mFactory.getDirty(mDirty));
        return true;
    }
    
    public boolean onActionMove(View view, MotionEvent event) {
        // Moves that arrive without a preceding down, or after stopDrawing, are consumed but add
        // nothing.
        if (!mDrawing) return true;
        // 在笔画内（不是开始和结束）时，将线条连接到当前触碰位置
        // 笔尖类型 2 只取离上一点最远的一个点
        if (mFactory.getPentip() == 2) {
            handEvent(event);
        } else {
            // 历史点
            for (int i = 0, count = event.getHistorySize(); i < count; i++) {
                mFactory.lineTo(event.getHistoricalX(i), event.getHistoricalY(i),
                        event.getHistoricalPressure(i), event.getHistoricalEventTime(i));
            }
            // 当前点
            mFactory.lineTo(event.getX(), event.getY(), event.getPressure(),
                    event.getEventTime());
            if (mTracing) onSendTracing(view, event);
        }
        // 重绘线条
        invalidate(view, mFactory.getDirty(mDirty));
        return true;
    }
    
    public boolean onActionUp(View v, MotionEvent event) {
        // The up or cancel event's own history and position are added through onActionMove before
        // the stroke is read.
        if (mDrawing) {
            // 调用ActionMove处理可能存在的结尾移动数据
            onActionMove(v, event);
        }
        // 获取笔画
        if (!mFactory.isEmpty()) {
            // An empty factory sends no result and triggers no repaint.
            onSendResult(v);
            // 还原以准备下一次数据
            mFactory.rewind();
            // 重绘最后的点
            v.invalidate(mDirtyAll);
        }
        // Always reset, so the next stroke needs a fresh ACTION_DOWN.
        mDrawing = false;
        mDirtyAll.setEmpty();
        return true;
    }
    
    public void stopDrawing() {
        mDrawing = false;
    }
    
    public boolean isDrawing() {
        return mDrawing;
    }
    
    public void onSendTracing(View view, MotionEvent event) {
        if (mOnResultListener != null) {
            mOnResultListener.onResult(view, mFactory.getRenderer());
        }
        onTracing(view, event, mFactory);
    }
    
    /**
     * @param v 最后获得笔迹的视图
     * @see #onTouch(View, MotionEvent)
     */
    public void onSendResult(View v) {
        if (mOnResultListener != null) {
            mOnResultListener.onResult(v, mFactory.getRenderer());
        }
        onResult(v, mFactory);
    }
    
    /**
     * Returns the squared distance; callers only compare values, so the square root is not needed.
     */
    private float distance(float x, float y) {
        x -= mLastX;
        y -= mLastY;
        return x * x + y * y;
    }
    
    public void handEvent(MotionEvent event) {
        int count = event.getHistorySize();
        // The current point is the first candidate, and a historical point replaces it only when
        // strictly farther from the last point, so ties keep the current one. With last (0,0),
        // history (3,4) scores 25 and current (1,1) scores 2, so (3,4) is chosen.
        float d = distance(event.getX(), event.getY());
        float x = event.getX();
        float y = event.getY();
        float p = event.getPressure();
        long t = event.getEventTime();
        for (int i = 0; i < count; i++) {
            float _d = distance(event.getHistoricalX(i), event.getHistoricalY(i));
            if (d < _d) {
                d = _d;
                x = event.getHistoricalX(i);
                y = event.getHistoricalY(i);
                p = event.getHistoricalPressure(i);
                t = event.getHistoricalEventTime(i);
            }
        }
        // The chosen point becomes the new reference, so the next move is measured from it rather
        // than from where the touch actually is.
        mLastX = x;
        mLastY = y;
        mFactory.lineTo(x, y, p, t);
    }
    
    /**
     * 表明此笔画板是否接受指定的输入。
     * <p>
     * {@link StrokeBoard#onTouch(View, MotionEvent)} 调用该接口进行输
     * 入检查，对尚未通过接口的输入一律忽略。
     * 
     * @param event 触摸事件
     * @return 如果接受此输入，则为 {@code true}，否则为 {@code false}。
     */
    public boolean acceptEvent(MotionEvent event) {
        // Accepts every event; a subclass can override this to filter input before any handler
        // runs.
        return true;
    }

    /**
     * 笔画完成时调用，子类可重写。
     * 
     * @param v 获得笔迹的视图
     * @param factory 笔迹工厂
     */
    public void onResult(View v, StrokesFactory factory) {
        
    }
    
    /**
     * Hook called by onSendTracing after the listener, with the raw event that added the points.
     */
    public void onTracing(View v, MotionEvent event, StrokesFactory factory) {
        
    }
    
    /**
     * Called from invalidate with the integer bounds, after the view has been invalidated and
     * mDirtyAll widened.
     */
    public void onInvalidate(int left, int top, int right, int bottom) {
        
    }
}

/*
 * A GridView that lets the user hold an item and drag it to another slot. A touch-down records the
 * item under the finger, and sendMsgDelayed posts a delayed message if the current page selection
 * allows it; that message turns on drag mode and floats a snapshot of the item in its own window.
 * Moves then track the snapshot, scroll the grid near the screen edges, and slide neighbouring
 * items one cell at a time. When the last slide ends, the adapter swaps the pages. Up, cancel or
 * hover removes the snapshot and reports the final slot. The handler, the touch callbacks and the
 * animation listeners all share the drag state in the fields.
 */
package com.lornevan.enote.notepad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.browser.BrowserController;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;
import com.lornevan.enote.notepad.logic.model.browser.BrowserModel;
import com.lornevan.enote.notepad.ui.adapter.BrowserGridAdapter;

import java.util.List;

public class DraggableGridView extends GridView {
    private static final int DRAG_MODE_DELAY = 500;
    private static final int DRAG_MODE_MSG = 10001;
    private static final String TAG = "DraggableGridView";
    /**
     * Raw-Y band in pixels at the top of the screen where dragging scrolls up; it is also the
     * scroll step in both directions.
     */
    private static final int UP_SCROLL_BOUNCE = 150;
    /**
     * Static but reassigned from a dimension resource by every constructor call, so all instances
     * use the value read last.
     */
    private static int DOWN_SCROLL_BOUNCE = 850;
    private BrowserController browserController;
    private int columns;
    private int downX;
    private int downY;
    private ImageView dragImageView;
    /**
     * Raw screen coordinate minus view-local coordinate at touch-down; for example, a touch at
     * local y 50 and raw y 250 gives 200. This turns grid coordinates into the floating window's
     * screen coordinates.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Finger position inside the touched item, so the snapshot keeps the point where it was
     * grabbed.
     */
    private int dragPointX;
    private int dragPointY;
    /**
     * During onMove this walks one cell at a time from startPosition toward dropPosition.
     */
    private int dragPosition;
    private int dropPosition;
    /**
     * The message fires DRAG_MODE_DELAY ms after it is posted and acts on whatever itemView the
     * latest touch-down stored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DRAG_MODE_MSG) {
                isDragMode = true;
                prepareDrag(itemView);
            }
        }
    };
    private boolean isDataChanged;
    private boolean isDragMode;
    private boolean isMoved;
    private boolean isMoving;
    /**
     * The toString of the animation whose step reaches dropPosition; onAnimationEnd matches
     * against it to find the final step.
     */
    private String lastAnimationID;
    private View itemView;
    private int startPosition;
    private WindowManager.LayoutParams windowParams;
    private WindowManager windowManager;

    public DraggableGridView(Context context, AttributeSet attr) {
        super(context, attr);
        columns = context.getResources().getInteger(R.integer.grid_columns);
        DOWN_SCROLL_BOUNCE = (int) context.getResources().getDimension(R.dimen.down_scroll_bounce);
    }

    public void setBrowserController(BrowserController browserController) {
        this.browserController = browserController;
    }

    public boolean isDataChanged() {
        return isDataChanged;
    }

    public void cancelDrag() {
        isDataChanged = false;
        isDragMode = false;
    }

    public int getDropPosition() {
        return dropPosition;
    }

    public int getColumns() {
        return columns;
    }

    /**
     * Decides whether the item at selPosition may be dragged. With nothing selected, dragging is
     * allowed. If the selection count equals the item's child count, it is allowed when the first
     * selected page is among those children. If exactly one page is selected and the item has no
     * children, it is allowed when the item's own page is selected; otherwise the selected page
     * must be one of its children. Example: selection {3} and a childless item with page 3 is
     * permitted.
     */
    public void sendMsgDelayed(int selPosition) {
        // Drops any earlier pending message so only one is queued.
        handler.removeMessages(DRAG_MODE_MSG);
        boolean dragPermit = false;
        Integer[] selPages = BrowserModel.getInstance().getSelectPagesNumbers();
        List<PageInfo> pageInfoList = BrowserModel.getInstance().getListChild(selPosition);
        if (0 != selPages.length && null != pageInfoList) {
            if (selPages.length == pageInfoList.size()) {
                if (pageInfoList.size() > 0 && selPages.length > 0) {
                    PageInfo info = BrowserModel.getInstance().getSelectedPages().get(selPages[0]);
                    if (pageInfoList.contains(info))
                        dragPermit = true;
                }
            } else if (selPages.length == 1) {
                if (0 == pageInfoList.size()) {
                    PageInfo firstItemInfo = BrowserModel.getInstance().getGridItem(selPosition);
                    dragPermit = BrowserModel.getInstance().isSelected(firstItemInfo.getPageNumber());
                } else if (selPages.length > 0) {
                    PageInfo info = BrowserModel.getInstance().getSelectedPages().get(selPages[0]);
                    if (pageInfoList.contains(info)) dragPermit = true;
                }
            }
        } else if (0 == selPages.length) {
            // nothing selected: dragging is allowed
            dragPermit = true;
        }
        // startPosition is -1 (INVALID_POSITION) when the touch-down hit no item; up, cancel or
        // hover remove the message before it fires.
        if (browserController.isStartDragEnable() && startPosition != -1 && dragPermit) {
            handler.sendEmptyMessageDelayed(DRAG_MODE_MSG, DRAG_MODE_DELAY);
        }
    }

    /**
     * Maps an adapter position to a child view through getVisibleItemIndex, and returns null when
     * that index falls outside 0 to getCount() - 1.
     */
    public View getChildViewAt(int i) {
        int index = getVisibleItemIndex(i);
        if (index < 0 || index > getCount() - 1) return null;
        return getChildAt(index);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // A hover cancels a pending hold and ends any drag already in progress.
        handler.removeMessages(DRAG_MODE_MSG);
        if (isDragMode) {
            isDragMode = false;
            onDrop();
        }

        return super.onHoverEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int rawY = (int) event.getRawY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                init(event); //初始化成员 down下

                // The touch-down hit no item, so no drag state is built.
                if (itemView == null) {
                    return super.onTouchEvent(event);
                }
                Log.d(TAG, "onTouchEvent: Grid ACTION_DOWN isDragMode = " + isDragMode);
                // If drag mode is already on at touch-down, the snapshot starts at once instead of
                // waiting for the delayed message.
                if (isDragMode)  {
                    prepareDrag(itemView);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onTouchEvent: Grid ACTION_MOVE isDragMode = " + isDragMode);
                if (isDragMode) {
                    onDrag(x, y, rawY);

                    // Reordering runs only while no step animation is running and the finger is
                    // outside both edge bands; inside the bands only scrolling happens.
                    if (!isMoving && rawY > UP_SCROLL_BOUNCE && rawY < DOWN_SCROLL_BOUNCE) {
                        onMove(x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouchEvent: Grid ACTION_UP isDragMode = " + isDragMode);
                handler.removeMessages(DRAG_MODE_MSG);

                // Shows the hidden original again unless a finished move has changed the data.
                if (!isDataChanged && itemView != null)
                    itemView.setVisibility(View.VISIBLE);
                if (isDragMode)  {
                    onDrop();
                }
                isDragMode = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Resets the item's background, snapshots it through the drawing cache with a transparent
     * background, and floats the snapshot at the touch-down point. It then tells the adapter to
     * hide the drop item and hides the original, so the item appears lifted.
     */
    private void prepareDrag(View itemView) {
        itemView.setBackgroundResource(R.drawable.grid_item_normal);
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        itemView.setDrawingCacheBackgroundColor(0x00000000);

        Bitmap itemView_cache = Bitmap.createBitmap(itemView.getDrawingCache(true));
        Bitmap bitmap = Bitmap.createBitmap(itemView_cache, 0, 0, itemView_cache.getWidth(),
                itemView_cache.getHeight());

        startDrag(bitmap, downX, downY);
        setDropItemVisible(false);
        itemView.setVisibility(View.INVISIBLE);
    }

    private void init(MotionEvent ev) {
        downX = (int) ev.getX();
        downY = (int) ev.getY();
        Log.d("jdoe", " grid init: downX = " + downX + " downY = " + downY);
        // All three positions start at the touched slot; onMove moves them apart later.
        dragPosition = dropPosition = startPosition = pointToPosition(downX, downY);

        if (dragPosition == INVALID_POSITION) {
            itemView = null;
            return;
        }

        int firstVisiblePosition = getFirstVisiblePosition();
        // GridView holds only visible children, so the child index is the adapter position minus
        // the first visible position.
        itemView = getChildAt(dragPosition - firstVisiblePosition);
        dragPointX = downX - itemView.getLeft();
        dragPointY = downY - itemView.getTop();
        dragOffsetX = (int) (ev.getRawX() - downX);
        dragOffsetY = (int) (ev.getRawY() - downY);

        isMoving = false;
    }

    private void startDrag(Bitmap bm, int x, int y) {
        // Removes any earlier floating view so only one is ever attached.
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The extra -10 shifts the first placement up and to the left; onDrag later places the
        // image without it.
        windowParams.x = x - dragPointX + dragOffsetX - 10;
        windowParams.y = y - dragPointY + dragOffsetY - 10;

        windowParams.height = LayoutParams.WRAP_CONTENT;
        windowParams.width  = LayoutParams.WRAP_CONTENT;

        // The window is neither focusable nor touchable, so the gesture keeps reaching the grid
        // underneath.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView dragImageView_tmp = new ImageView(getContext());
        dragImageView_tmp.setImageBitmap(bm);
        // "window" is the value of Context.WINDOW_SERVICE.
        windowManager = (WindowManager) getContext().getSystemService("window");
        windowManager.addView(dragImageView_tmp, windowParams);

        dragImageView = dragImageView_tmp;
    }

    /**
     * Called on each onMove step that has a non-zero offset. It leaves select mode before the
     * controller enters drag mode.
     */
    private void enterDragMode() {
        browserController.exitSelectMode(false);
        browserController.enterDragMode();
    }

    /**
     * Sets dropPosition to the slot under the finger, then slides each item between startPosition
     * and dropPosition one cell toward the start. Deltas are in item sizes. Example with 4
     * columns, start 2, drop 5: item 3 moves by x -1; item 4 crosses rows, so it moves by x 3 and
     * y -1 to the end of row 0; item 5 moves by x -1.
     */
    private void onMove(int x, int y) {
        int toPosition = this.pointToPosition(x, y);
        if (toPosition != INVALID_POSITION) {
            if (toPosition != dragPosition) {
                dropPosition = toPosition;
            }
        }

        // The chain is recomputed from startPosition on every call; the final animation's end
        // moves startPosition forward.
        dragPosition = startPosition;
        int offset = dropPosition - dragPosition;
        if (offset != 0) {
            enterDragMode();
        } else {
            return;
        }
        int offsetNum = Math.abs(offset);
        for (int a = 0; a < offsetNum; ++a) {
            final int vChildID;
            float deltaX = 0;
            float deltaY = 0;
            if (offset > 0) {
                // 从左往右移
                vChildID = dragPosition + 1;
                // Integer division by columns gives the row, so this tells whether the neighbour
                // shares the dragged item's row.
                if (dragPosition / columns == vChildID / columns) {
                    deltaX = -1;
                } else {
                    deltaX = columns - 1;
                }

                if (dragPosition / columns != vChildID / columns) {
                    deltaY = -1;
                }
            } else {
                // 从右往左移
                vChildID = dragPosition - 1;
                if (dragPosition / columns == vChildID / columns) {
                    deltaX = 1;
                } else {
                    deltaX = -(columns - 1);
                }

                if (dragPosition / columns != vChildID / columns) {
                    deltaY = 1;
                }
            }
            final ViewGroup moveView = (ViewGroup) getChildViewAt(vChildID);
            Animation moveAnimation = getMoveAnimation(deltaX, deltaY);

            moveView.startAnimation(moveAnimation);
            dragPosition = vChildID;

            // Only the step that lands on dropPosition is recorded, because Object.toString
            // includes an identity hash.
            if (vChildID == dropPosition) {
                lastAnimationID = moveAnimation.toString();
            }

            final BrowserGridAdapter adapter = (BrowserGridAdapter) getAdapter();
            moveAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isMoving = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Every step's end marks the data as changed, but only the final step
                    // exchanges the pages and clears isMoving to allow the next onMove.
                    isMoved = true;
                    isDataChanged = true;
                    if (animation.toString().equalsIgnoreCase(lastAnimationID)) {
                        // After the swap, startPosition becomes the old drop slot, so later moves
                        // are measured from there.
                        adapter.exchangePages(startPosition, dropPosition);
                        startPosition = dropPosition;
                        isMoving = false;
                    }
                    // Removes the transform that fill-after keeps on the moved child once the
                    // slide ends.
                    moveView.clearAnimation();
                }

            });
        }// end for
    }

    /**
     * 将position转换为可见子View的索引, 超出可见范围时取最后可见范围内的索引
     */
    private int getVisibleItemIndex(int position) {
        // Returns |position - first visible|. If that exceeds the visible span, it returns the
        // span minus 1. Example: first 8, last 19, position 25 gives 17, which is over 11, so the
        // result is 10.
        int firstVisiblePosition = getFirstVisiblePosition();
        int endVisiblePosition = getLastVisiblePosition();

        int index = Math.abs(position - firstVisiblePosition);
        if (index > endVisiblePosition - firstVisiblePosition) {
            return endVisiblePosition - firstVisiblePosition - 1;
        }

        return index;
    }

    /**
     * Removes the snapshot, shows the drop item and refreshes the adapter. It reports the drop
     * slot only if at least one step animation finished.
     */
    private void onDrop() {
        stopDrag();

        BrowserGridAdapter adapter = (BrowserGridAdapter) getAdapter();
        adapter.showDropItem(true);
        adapter.notifyDataSetChanged();

        if (isMoved) {
            browserController.setSelectedPosition(dropPosition);
            adapter.draggedChangeData(dropPosition);

            isMoved = false;
        }
    }

    /**
     * Moves the snapshot with the finger at 0.6 alpha. Near the top edge (rawY below 150) it
     * scrolls by -150 pixels; past DOWN_SCROLL_BOUNCE it scrolls by +150 pixels, with a duration
     * of 0.
     */
    private void onDrag(int x, int y, int rawY) {
        if (dragImageView != null) {
            windowParams.alpha = 0.6f;
            windowParams.x = x - dragPointX + dragOffsetX;
            windowParams.y = y - dragPointY + dragOffsetY;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }

        int scrollY = 0;
        if (rawY < UP_SCROLL_BOUNCE) {
            scrollY = -UP_SCROLL_BOUNCE;
        } else if (rawY > DOWN_SCROLL_BOUNCE) {
            scrollY = UP_SCROLL_BOUNCE;
        }

        if (scrollY != 0) {
            smoothScrollBy(scrollY, 0);
        }
    }

    private void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * 动画让view向xOffset, yOffset方向平移, 结束的位置就是destview现在的位置
     */
    private Animation getMoveAnimation(float xOffset, float yOffset) {
        // Offsets are relative to the view's own size, so an xOffset of -1 moves it exactly one
        // item width left. Fill-after holds the end position, and each slide lasts 150 ms.
        Animation moveAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, xOffset, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, yOffset);

        moveAnimation.setFillAfter(true);
        moveAnimation.setDuration(150);
        return moveAnimation;
    }

    /**
     * prepareDrag hides the drop item through this method, and onDrop shows it again directly on
     * the adapter.
     */
    private void setDropItemVisible(boolean visible) {
        BrowserGridAdapter adapter = (BrowserGridAdapter) getAdapter();
        adapter.showDropItem(visible);
    }
}

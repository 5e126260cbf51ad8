/*
 * An ExpandableListView that turns a held press on a row into a drag and drop. On release it asks
 * the BrowserListAdapter to move pages. onTouchEvent records the pressed row through init, and
 * sendMsgDelayed, called from outside, queues a handler message that sets isDragMode and calls
 * startDrag to float a bitmap copy of the row in a WindowManager overlay. ACTION_MOVE then drives
 * onDrag, which moves the overlay and auto-scrolls, and onMove, which positions the separator
 * view. ACTION_UP or a hover event calls onDrop, which resolves the target row and hands off to
 * processingGroupedData. setSpliteLineView, setBrowserController and setAdapter must be called
 * before any drag, because those fields are used without null checks.
 */
package com.lornevan.enote.notepad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornevan.enote.notepad.R;
import com.lornevan.enote.notepad.browser.BrowserController;
import com.lornevan.enote.notepad.logic.model.browser.DragMode;
import com.lornevan.enote.notepad.ui.adapter.BrowserListAdapter;

import java.util.ArrayList;
import java.util.List;

public class DragableExpandListView extends ExpandableListView {

  /**
   * Thresholds are compared against the raw on-screen Y in onDrag: above 180 the list scrolls one
   * way, below 910 the other.
   */
  private static final int UP_SCROLL_BOUNCE = 180;
  private static final int DOWN_SCROLL_BOUNCE = 910;
  /**
   * Delay in milliseconds between sendMsgDelayed and the switch into drag mode.
   */
  private static final int DRAG_MODE_DELAY = 500;
  private static final int DRAG_MODE_MSG = 10001;
  /**
   * dragPoint is the touch distance below the row's top, and dragOffset is raw Y minus list Y. y -
   * dragPoint + dragOffset then keeps the overlay aligned with the row, e.g. row top 100, touch
   * 130, list at screen 200 gives 30 and 200, and a move to y=160 puts the overlay at 330.
   */
  private int dragPoint;
  private int dragOffset;
  private int dragPosition;
  private int downX;
  private int downY;
  private ImageView dragImageView;
  private View spliteLineView;
  private WindowManager windowManager;
  private WindowManager.LayoutParams windowParams;
  private ExpandableListAdapter mListAdapter;
  /**
   * Both hold the flat position pressed on ACTION_DOWN; startPosition gates sendMsgDelayed, and
   * mStartPosition is the source used in processingGroupedData.
   */
  private int mStartPosition;
  private int startPosition;
  private int dragFromGroupPosition;
  private int dragFromChildPosition;
  private int dragToChildPosition;
  /**
   * Set on every ACTION_UP and cleared in processingGroupedData, so pages are exchanged at most
   * once per release.
   */
  private boolean isMoved;
  /**
   * Becomes true once a drop has been processed and false when a new drag starts; while it is
   * true, ACTION_UP leaves the pressed row's visibility untouched.
   */
  private boolean isDataChanged;
  public boolean isDragMode;
  private View itemView;
  private BrowserController browserController;
  private int dragToGroupPosition;
  private int moveY;
  private final List<Integer> expandPosition = new ArrayList<Integer>();
  private BrowserListAdapter browserListAdapter;

  public DragableExpandListView(final Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setSpliteLineView(View spliteLineView) {
    this.spliteLineView = spliteLineView;
  }

  public void setOnCollapseAndExpandListener() {
    setOnGroupCollapseListener(
        collapseListener);
    setOnGroupExpandListener(
        expandListener);
  }

  public void setBrowserController(BrowserController browserController) {
    this.browserController = browserController;
  }

  @Override
  public void setAdapter(ExpandableListAdapter adapter) {
    this.mListAdapter = adapter;
    super.setAdapter(adapter);
  }

  public void clearExpandPosition() {
    this.expandPosition.clear();
  }

  public boolean isDataChanged() {
    return isDataChanged;
  }

  /**
   * Any hover event cancels a pending drag start and, if already dragging, drops at the last Y
   * recorded by ACTION_MOVE.
   */
  @Override
  public boolean onHoverEvent(MotionEvent event) {
    handler.removeMessages(DRAG_MODE_MSG);
    if (isDragMode) {
      isDragMode = false;
      onDrop(moveY);
    }
    return super.onHoverEvent(event);
  }

  /**
   * Fires DRAG_MODE_MSG after the delay and builds the overlay at the Y captured by init.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == DRAG_MODE_MSG) {
        isDragMode = true;
        startDrag(itemView, downY);
      }
    }
  };

  /**
   * Removing first keeps at most one pending message. The message is only queued when the
   * controller allows it, a row was hit and there are at least two items, which onDrop relies on
   * when it reads child 1.
   */
  public void sendMsgDelayed() {
    this.handler.removeMessages(DRAG_MODE_MSG);
    Log.d("devlog", "sendMsgDelayed: List startPosition = " + startPosition + " isStartDragEnable " + !browserController.isStartDragEnable() + " getAdapter().getCount() = " + getAdapter().getCount());
    if (browserController.isStartDragEnable() && startPosition != -1 && getAdapter().getCount() >= 2) {
      this.handler.sendEmptyMessageDelayed(DRAG_MODE_MSG, DRAG_MODE_DELAY);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    int action = ev.getAction();
    int x = (int) ev.getX();
    int y = (int) ev.getY();
    float rawY = ev.getRawY();
    switch (action) {
      // If drag mode is already on, the drag starts immediately and the event is consumed;
      // otherwise the list handles clicks and scrolling as usual.
      case MotionEvent.ACTION_DOWN:
        mStartPosition = pointToPosition(x, y);
        init(ev);
        if (itemView == null) {
          return super.onTouchEvent(ev);
        }
        if (isDragMode) {
          startDrag(itemView, y);
        } else {
          return super.onTouchEvent(ev);
        }
        return true;
      case MotionEvent.ACTION_MOVE:
        // Recorded even outside drag mode so that onHoverEvent can drop at the last finger
        // position.
        moveY = y;
        if (isDragMode) {
          onDrag((int) ev.getX(), (int) ev.getY(), (int) ev.getRawY());
          onMove(x, y);
        } else {
          return super.onTouchEvent(ev);
        }
        break;
      // Cancel restores the row and removes the overlay without exchanging any pages.
      case MotionEvent.ACTION_CANCEL:
        handler.removeMessages(DRAG_MODE_MSG);
        if (itemView != null) {
          itemView.setVisibility(View.VISIBLE);
        }
        if (isDragMode) {
          isDragMode = false;
          stopDrag();
        }
        return super.onTouchEvent(ev);
      case MotionEvent.ACTION_UP:
        handler.removeMessages(DRAG_MODE_MSG);
        isMoved = true;
        if (!isDataChanged && itemView != null) {
          itemView.setVisibility(View.VISIBLE);
        }
        if (isDragMode) {
          onDrop(y);
          isDragMode = false;
        } else {
          return super.onTouchEvent(ev);
        }
        break;
    }
    return true;
  }

  /**
   * pointToPosition returns a flat adapter position, while getChildAt takes an index relative to
   * the first visible row, hence the subtraction.
   */
  private void init(MotionEvent ev) {
    downX = (int) ev.getX();
    downY = (int) ev.getY();
    dragPosition = startPosition = pointToPosition(downX, downY);
    if (dragPosition == INVALID_POSITION) {
      itemView = null;
      return;
    }
    View itemView = getChildAt(dragPosition - getFirstVisiblePosition());
    this.itemView = itemView;
    dragPoint = downY - itemView.getTop();
    dragOffset = (int) (ev.getRawY() - downY);
  }

  /**
   * Acts only when the finger crosses into a different row. The separator is placed at that row's
   * top, 2 pixels higher except on the first visible row.
   */
  private void onMove(int x, int y) {
    int tempPosition = pointToPosition(x, y);
    if (tempPosition != INVALID_POSITION && dragPosition != tempPosition) {
      enterDragMode();
      dragPosition = tempPosition;
      int index = getVisibleItemIndex(tempPosition);
      View item = getDragItemView(tempPosition);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spliteLineView.getLayoutParams();
      int margin = item.getTop();
      if (index != 0) {
        margin = margin - 2;
      }
      params.topMargin = margin;
      spliteLineView.setLayoutParams(params);
      spliteLineView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Switches the controller out of select mode before entering its drag mode.
   */
  private void enterDragMode() {
    browserController.exitSelectMode(false);
    browserController.enterDragMode();
  }

  /**
   * The distance from the first visible row, clamped when out of range: first 5, last 12 and
   * position 20 give 15, which exceeds 7, so 6 is returned. Callers only test it against zero.
   */
  private int getVisibleItemIndex(int position) {
    int firstVisiablePosition = getFirstVisiblePosition();
    int index = Math.abs(position - firstVisiablePosition);
    int divide = getLastVisiblePosition() - firstVisiablePosition;
    if (index > divide) {
      index = divide - 1;
    }
    return index;
  }

  /**
   * The row must carry Integer tags under both keys and contain one of the two select views,
   * because both are read without checks.
   */
  private void startDrag(View item, int y) {
    if (item == null) {
      return;
    }
    isDragMode = true;
    isDataChanged = false;
    setDragFromPosition(item);
    View selectView = item.findViewById(R.id.group_page_select);
    if (selectView == null) {
      selectView = item.findViewById(R.id.child_page_select);
    }
    selectView.setVisibility(View.GONE);

    // The cache bitmap is copied before the cache is disabled, so the overlay keeps its own image.
    item.setDrawingCacheEnabled(true);
    Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
    item.setDrawingCacheEnabled(false);
    // Removes any earlier overlay so only one floats at a time.
    stopDrag();
    windowParams = new WindowManager.LayoutParams();
    windowParams.gravity = Gravity.TOP;
    windowParams.x = 0;
    windowParams.y = y - dragPoint + dragOffset;
    windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // FLAG_NOT_TOUCHABLE lets touches pass through the overlay to this list.
    windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    windowParams.format = PixelFormat.TRANSLUCENT;
    windowParams.windowAnimations = 0;
    ImageView iv = new ImageView(getContext());
    iv.setBackgroundColor(Color.argb(100, 153, 153,
        153));// background color of drag image
    iv.setImageBitmap(bm);
    windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    windowManager.addView(iv, windowParams);
    dragImageView = iv;
  }

  private void stopDrag() {
    if (dragImageView != null) {
      windowManager.removeView(dragImageView);
      dragImageView = null;
    }
    spliteLineView.setVisibility(View.INVISIBLE);
  }

  /**
   * Near the top of the screen the dragged row is reset 8 pixels lower, which scrolls earlier rows
   * into view. Near the bottom it is reset 8 pixels higher.
   */
  private void onDrag(int x, int y, int rawY) {
    if (dragImageView != null) {
      windowParams.alpha = 0.8f;
      windowParams.y = y - dragPoint + dragOffset;
      windowManager.updateViewLayout(dragImageView, windowParams);
    }
    int scrollby = 0;
    if (rawY < UP_SCROLL_BOUNCE) {
      scrollby = 8;
    } else if (rawY > DOWN_SCROLL_BOUNCE) {
      scrollby = -8;
    }
    if (scrollby != 0) {
      if (getChildAt(dragPosition - getFirstVisiblePosition()) != null) {
        setSelectionFromTop(dragPosition, getChildAt(dragPosition - getFirstVisiblePosition()).getTop() + scrollby);
      } else {
        setSelectionFromTop(dragPosition, scrollby);
      }
    }
  }

  /**
   * If the drop point hits no row, the last position from onMove is kept. Above child 1 the target
   * becomes position 0, and below the last child it becomes the last adapter position.
   */
  private void onDrop(int y) {
    stopDrag();
    int tempPos = pointToPosition(0, y);
    if (tempPos != INVALID_POSITION) {
      dragPosition = tempPos;
    }

    if (y < getChildAt(1).getTop()) {
      dragPosition = 0;

    } else if (y > getChildAt(getChildCount() - 1).getBottom()) {
      dragPosition = getAdapter().getCount() - 1;
    }
    setDragToPosition();
    processingGroupedData();
  }

  /**
   * Casts the adapter to BrowserListAdapter. Group onto group uses the tag-derived fields. Child
   * onto group passes the flat target, the packed group indices and the child's item id. A drop
   * onto a child exchanges nothing, but DragMode is still notified.
   */
  private void processingGroupedData() {
    if (null == mListAdapter) {
      return;
    }
    browserListAdapter =
        (BrowserListAdapter) mListAdapter;
    if (isMoved) {
      if (mStartPosition != -1 && dragPosition != -1) {
        int dragFromPackedPositionType =
            ExpandableListView.getPackedPositionType(
                getExpandableListPosition(mStartPosition));
        boolean dragFromIsGroup = (ExpandableListView.PACKED_POSITION_TYPE_GROUP
            == dragFromPackedPositionType);
        int dragToPackedPositionType =
            ExpandableListView.getPackedPositionType(
                getExpandableListPosition(dragPosition));
        boolean dragToIsGroup = (ExpandableListView.PACKED_POSITION_TYPE_GROUP
            == dragToPackedPositionType);
        long dragToId =
            getExpandableListPosition(dragPosition);
        long dragFromId =
            getExpandableListPosition(mStartPosition);
        int dragToGroupPosition = ExpandableListView.getPackedPositionGroup(dragToId);
        int dragFromGroupPosition = ExpandableListView.getPackedPositionGroup(dragFromId);
        if (dragFromIsGroup) {
          if (dragToIsGroup) {
            // group to group uses the positions taken from the item tags
            browserListAdapter.exchangePages(
                this.dragFromGroupPosition,
                this.dragToGroupPosition);
          }
        } else {
          if (dragToIsGroup) {
            long fromChildId = getItemIdAtPosition(mStartPosition);
            long toGroupId = getItemIdAtPosition(dragPosition);
            browserListAdapter.exchangePages(
                dragPosition,
                dragToGroupPosition,
                dragFromGroupPosition, fromChildId);
          }
        }
        DragMode.getInstance()
            .draggedChangeListData(getContext(), dragPosition);
      }
      browserListAdapter.showDropItem(true);
      isMoved = false;
    }
    // The controller's selection follows the drop target even when nothing was moved.
    browserController.setSelectedPosition(dragPosition);
    isDataChanged = true;
  }

  /**
   * With both flags cleared, the next ACTION_UP restores the row's visibility and falls through to
   * default list handling.
   */
  public void cancelDrag() {
    isDataChanged = false;
    isDragMode = false;
  }
    /*
     * OnGroupCollapseListener and OnGroupExpandListener are used to 
     * remember the expand or collapsed state for groups.
     */
  private final ExpandableListView.OnGroupCollapseListener collapseListener =
      new OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int paramInt) {
          // Integer.valueOf makes remove delete the matching value rather than the element at that
          // index.
          expandPosition.remove(Integer.valueOf(paramInt));
        }
      };
  private final ExpandableListView.OnGroupExpandListener expandListener =
      new OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int paramInt) {
          expandPosition.add(Integer.valueOf(paramInt));
        }
      };

  private View getDragItemView(int position) {
    return getChildAt(position - getFirstVisiblePosition());
  }

  /**
   * Reads the source group and child from the Integer tags stored on the row view.
   */
  private void setDragFromPosition(View mDragImageView) {
    if (null != mDragImageView) {
      dragFromGroupPosition = (Integer) mDragImageView.getTag(R.id.list_group_key);
      dragFromChildPosition = (Integer) mDragImageView.getTag(R.id.list_child_key);
    }
  }

  /**
   * If the target row is off screen, the previous target values are left in place.
   */
  private void setDragToPosition() {
    View item = getDragItemView(dragPosition);
    if (null == item) {
      return;
    }
    dragToGroupPosition = (Integer) item.getTag(R.id.list_group_key);
    dragToChildPosition = (Integer) item.getTag(R.id.list_child_key);
  }

}

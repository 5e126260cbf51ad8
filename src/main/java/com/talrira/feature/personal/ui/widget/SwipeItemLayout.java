/*
 * Opens and closes a row by shifting its last child sideways, and records the state in a flag. The
 * shift is a translation, so layout does not change and the first child stays where it is,
 * uncovered. Opening needs at least two children and uses the first child's laid-out width, so it
 * only takes effect after layout. The nested touch listener is registered on a RecyclerView; at
 * each touch start it closes every open row that the touch falls outside, and it still passes the
 * touch on.
 */
package com.talrira.feature.personal.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose content slides left to uncover action buttons placed under it (the first
 * child is the menu, the last child the content). OnSwipeItemTouchListener, added to the
 * RecyclerView, closes any open row when a touch starts outside it.
 */
public class SwipeItemLayout extends FrameLayout {
    /**
     * Set only when open actually shifts the content. close clears it even when there is no
     * content.
     */
    private boolean open;

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Slides the content left by the menu's width.
     */
    public void open() {
        View content = getContent();
        View menu = getChildCount() > 1 ? getChildAt(0) : null;
        if (content != null && menu != null) {
            // A menu 240 px wide moves the content to -240, which uncovers exactly the menu. With
            // fewer than two children nothing moves and the row stays closed.
            content.setTranslationX(-menu.getWidth());
            open = true;
        }
    }

    public void close() {
        View content = getContent();
        if (content != null) {
            content.setTranslationX(0);
        }
        open = false;
    }

    /**
     * In a FrameLayout the last child is drawn on top, so it covers the menu until it is shifted.
     */
    private View getContent() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final Rect rect = new Rect();

        public OnSwipeItemTouchListener(Context context) {
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Only the touch start is examined.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                int x = (int) e.getX();
                int y = (int) e.getY();
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View child = rv.getChildAt(i);
                    if (child instanceof SwipeItemLayout && ((SwipeItemLayout) child).isOpen()) {
                        // getHitRect gives the row's bounds in the RecyclerView's coordinates, the
                        // same ones as the event's x and y, so an open row that is touched stays
                        // open.
                        child.getHitRect(rect);
                        if (!rect.contains(x, y)) {
                            ((SwipeItemLayout) child).close();
                        }
                    }
                }
            }
            // Returning false means the listener never takes the gesture, so the rows and the
            // list's scrolling still receive it.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}

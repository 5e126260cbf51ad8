package com.elnovex.widget.ui;

import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;

import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.widget.InkView;

/**
 * Scrolling of the view while a text block is edited: a finger drag scrolls it, and typing past
 * the bottom of the view scrolls so the cursor stays visible.
 */
public class TextBlockScrollController {
    /** Finger travel, in pixels, before a drag counts as scrolling. */
    private static final float TOUCH_SLOP = 8f;

    public interface OnTextPatternScrollListener {
        /** The layout scrolled while text was entered; action tells whether the cursor moved. */
        void onTextPatternAction(boolean action);
    }

    private final TextBlockInputUI ui;
    private Handler handler;
    private float downY;
    private float lastY;
    private boolean scrolling;

    public TextBlockScrollController(TextBlockInputUI ui) {
        this.ui = ui;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private InkRenderer renderer() {
        InkView view = ui.getInkView();
        return view == null || view.getInkEditor() == null ? null : view.getInkEditor().getInkRenderer();
    }

    /** A vertical finger drag scrolls the view; true while the drag is a scroll. */
    public boolean handleFinger(MotionEvent event) {
        InkRenderer renderer = renderer();
        if (renderer == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                scrolling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(event.getY() - downY) > TOUCH_SLOP) {
                    scrolling = true;
                }
                if (scrolling) {
                    renderer.move(0, event.getY() - lastY);
                    lastY = event.getY();
                    ui.getInkView().invalidate();
                }
                return scrolling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean was = scrolling;
                scrolling = false;
                return was;
            default:
                return false;
        }
    }

    /**
     * Scrolls so the cursor's line is inside the view: up when it fell below the bottom (always
     * when scrollToBottom is set and it is below), down when it went above the top. True when the
     * view was scrolled.
     */
    public boolean anchorLayoutScroll(TextBlockNode textBlock, boolean scrollToBottom, Cursor cursor) {
        InkView view = ui.getInkView();
        InkRenderer renderer = renderer();
        if (view == null || renderer == null || cursor == null || textBlock == null || view.getHeight() == 0) {
            return false;
        }
        cursor.locateCursor();
        PointF top = cursor.getCursorTop();
        PointF bottom = cursor.getCursorBottom();
        float dy = 0;
        if (bottom.y > view.getHeight()) {
            dy = view.getHeight() - bottom.y;
        } else if (top.y < 0 && !scrollToBottom) {
            dy = -top.y;
        }
        if (dy == 0) {
            return false;
        }
        renderer.move(0, dy);
        cursor.locateCursor();
        view.invalidate();
        return true;
    }
}

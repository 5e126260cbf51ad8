/*
 * Holds a selected char range in a TextBlockNode as start and end char references. It resolves the
 * range to the chars between them in the block's depth-first order, and either may come first. A
 * Drawable added to the canvas's selection layer highlights each selected char and draws a
 * circular handle under each end. Every draw, hit test and edit re-measures through the renderer,
 * so it follows the current layout. delete and replace edit the node tree, then hide the selection
 * and clear both ends. The listener is told only when the shown state actually changes.
 */
package com.elnovex.widget.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.widget.InkCanvas;
import com.elnovex.widget.InkView;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * A run of selected chars in a text block, from a start char to an end char (both included), shown
 * as highlighted boxes with a handle at each end.
 */
public class WordSelection {
    /** How far from a handle, in pixels, a touch still hits it. */
    public static final int PIXEL_TOLERANCE = 20;

    /**
     * Each handle is a circle of diameter HANDLE_WIDTH, centred HANDLE_HEIGHT / 2 below its char's
     * bottom edge; isIntersectStart and isIntersectEnd use the same centre.
     */
    private static final float HANDLE_WIDTH = 24f;
    private static final float HANDLE_HEIGHT = 32f;

    public interface OnWordSelectionListener {
        void onSelection();

        void cancleSelection();
    }

    private final InkView inkView;
    private TextBlockNode textBlockNode;
    private CharNode startNode;
    private CharNode endNode;
    /**
     * Whether the drawable is on the canvas; it guards against a second add or remove and a
     * repeated listener call.
     */
    private boolean shown;
    private OnWordSelectionListener listener;
    private final Paint highlight = new Paint();
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Drawable drawable = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            // Draws nothing unless a block and both ends are set.
            if (!isSelected()) {
                return;
            }
            // The range is rebuilt on every draw, so a char removed from the block drops out of
            // the highlight.
            for (CharNode c : selectedChars()) {
                RectF r = bounds(c);
                if (r != null) {
                    canvas.drawRect(r, highlight);
                }
            }
            RectF s = bounds(startNode);
            RectF e = bounds(endNode);
            if (s != null) {
                // The start handle hangs under the start char's left edge; the end handle, below,
                // hangs under the end char's right edge.
                canvas.drawCircle(s.left, s.bottom + HANDLE_HEIGHT / 2, HANDLE_WIDTH / 2, handlePaint);
            }
            if (e != null) {
                canvas.drawCircle(e.right, e.bottom + HANDLE_HEIGHT / 2, HANDLE_WIDTH / 2, handlePaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and color filter reach only the highlight paint; the handles keep their own
            // paint.
            highlight.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            highlight.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public WordSelection(InkView inkView) {
        this.inkView = inkView;
        highlight.setColor(0x553366ff);
        handlePaint.setColor(0xff3366ff);
    }

    public void setOnWordSelectionListener(OnWordSelectionListener l) {
        listener = l;
    }

    public void setTextBlockNode(TextBlockNode node) {
        textBlockNode = node;
    }

    public void setStartEndNode(CharNode start, CharNode end) {
        startNode = start;
        endNode = end;
        // Requests a redraw only while the selection is on the canvas; otherwise the new ends show
        // on the next showSelectionStatu.
        if (shown) {
            drawable.invalidateSelf();
        }
    }

    public CharNode getStartNode() {
        return startNode;
    }

    public CharNode getEndNode() {
        return endNode;
    }

    public boolean isSelected() {
        // Does not check that both chars are still in the block; selectedChars then yields an
        // empty list.
        return textBlockNode != null && startNode != null && endNode != null;
    }

    public float getCursorDrawableWidth() {
        return HANDLE_WIDTH;
    }

    public float getCursorDrawableHeight() {
        return HANDLE_HEIGHT;
    }

    private RectF bounds(GraphicsNode node) {
        if (node == null || inkView == null || inkView.getInkEditor() == null) {
            return null;
        }
        return inkView.getInkEditor().getInkRenderer().measure(node, false);
    }

    private List<CharNode> allChars() {
        List<CharNode> out = new ArrayList<CharNode>();
        if (textBlockNode != null) {
            collect(textBlockNode, out);
        }
        return out;
    }

    /**
     * The same depth-first walk as the cursor's: chars in child order, descending into any
     * composite.
     */
    private static void collect(CompositeGraphicsNode parent, List<CharNode> out) {
        ListIterator<GraphicsNode> it = parent.listIterator();
        while (it != null && it.hasNext()) {
            GraphicsNode child = it.next();
            if (child instanceof CharNode) {
                out.add((CharNode) child);
            } else if (child instanceof CompositeGraphicsNode) {
                collect((CompositeGraphicsNode) child, out);
            }
        }
    }

    /** The selected chars in reading order; empty when nothing is selected. */
    private List<CharNode> selectedChars() {
        List<CharNode> all = allChars();
        int from = all.indexOf(startNode);
        // Either end missing from the block gives -1 and an empty selection.
        int to = all.indexOf(endNode);
        if (from < 0 || to < 0) {
            return new ArrayList<CharNode>();
        }
        // Handles dragged past each other leave start after end. For example, indexes 7 and 3 swap
        // to 3..7, five chars.
        if (from > to) {
            int t = from;
            from = to;
            to = t;
        }
        // The subList end is exclusive, hence to + 1. The copy keeps later edits of the list off
        // the computed order.
        return new ArrayList<CharNode>(all.subList(from, to + 1));
    }

    public String getString() {
        StringBuilder sb = new StringBuilder();
        for (CharNode c : selectedChars()) {
            // Chars with null text add nothing.
            if (c.getText() != null) {
                sb.append(c.getText());
            }
        }
        return sb.toString();
    }

    /** As getString, with a line break where the selection passes into the next paragraph. */
    public String getStringWithBreakLine() {
        StringBuilder sb = new StringBuilder();
        GraphicsNode paragraph = null;
        for (CharNode c : selectedChars()) {
            // A break goes in each time consecutive selected chars have different parents. For
            // example, "ab" in one paragraph and "c" in the next give "ab\nc".
            if (paragraph != null && c.getParent() != paragraph) {
                sb.append('\n');
            }
            paragraph = c.getParent();
            if (c.getText() != null) {
                sb.append(c.getText());
            }
        }
        return sb.toString();
    }

    public boolean isIntersectStart(PointF p) {
        RectF s = bounds(startNode);
        // Hit-tests around the same centre the start handle is drawn at.
        return s != null && near(p, s.left, s.bottom + HANDLE_HEIGHT / 2);
    }

    public boolean isIntersectEnd(PointF p) {
        RectF e = bounds(endNode);
        return e != null && near(p, e.right, e.bottom + HANDLE_HEIGHT / 2);
    }

    private static boolean near(PointF p, float x, float y) {
        // The hit box reaches 12 + 20 = 32 px to each side and 16 + 20 = 36 px up and down from
        // the handle centre.
        return Math.abs(p.x - x) <= HANDLE_WIDTH / 2 + PIXEL_TOLERANCE
                && Math.abs(p.y - y) <= HANDLE_HEIGHT / 2 + PIXEL_TOLERANCE;
    }

    public void showSelectionStatu() {
        // Only the first show adds the drawable and notifies the listener; later calls just
        // redraw.
        if (!shown && inkView != null) {
            shown = true;
            inkView.getInkCanvas().addDrawable(InkCanvas.SELECTION_LAYER, drawable);
            if (listener != null) {
                listener.onSelection();
            }
        }
        drawable.invalidateSelf();
    }

    public void hideSelectionStatu() {
        // Removes and notifies only if shown, so hiding twice calls cancleSelection once.
        if (shown && inkView != null) {
            shown = false;
            inkView.getInkCanvas().removeDrawable(drawable);
            if (listener != null) {
                listener.cancleSelection();
            }
        }
    }

    /**
     * Removes the selected chars from their paragraphs and ends the selection. Returns the char
     * that followed the selection in its paragraph, or null when the selection reached the end.
     */
    public GraphicsNode delete() {
        List<CharNode> chars = selectedChars();
        if (chars.isEmpty()) {
            return null;
        }
        List<CharNode> all = allChars();
        // The following char is found before removal, while it still has its index, and is kept
        // only if it shares the last selected char's parent.
        int after = all.indexOf(chars.get(chars.size() - 1)) + 1;
        CharNode next = after < all.size() ? all.get(after) : null;
        GraphicsNode lastParent = chars.get(chars.size() - 1).getParent();
        if (next != null && next.getParent() != lastParent) {
            next = null;
        }
        removeChars(chars);
        hideSelectionStatu();
        // Both ends are cleared after hiding, but the text block is kept for the next selection.
        startNode = null;
        endNode = null;
        return next;
    }

    /** Puts nodes in place of the selected chars, in the paragraph where the selection started. */
    public void replace(NodeSequence nodes) {
        List<CharNode> chars = selectedChars();
        if (chars.isEmpty()) {
            return;
        }
        CharNode first = chars.get(0);
        // The insertion point is taken in the first selected char's parent, even when the
        // selection spans several parents.
        CompositeGraphicsNode paragraph = first.getParent();
        int index = 0;
        ListIterator<GraphicsNode> it = paragraph.listIterator();
        // Counts the siblings before the first selected char. Because all removed chars in this
        // parent come at or after it, the index still marks the same spot after removal.
        while (it.hasNext() && it.next() != first) {
            index++;
        }
        removeChars(chars);
        // The new nodes go where the first selected char was, and chars after the selection in
        // that parent follow them.
        paragraph.insertNodes(index, nodes);
        hideSelectionStatu();
        startNode = null;
        endNode = null;
    }

    /**
     * Chars are deleted in runs of consecutive chars sharing a parent, one deleteNodes call per
     * run. For example, a, b in P1 and c in P2 make two calls.
     */
    private static void removeChars(List<CharNode> chars) {
        CompositeGraphicsNode parent = null;
        List<GraphicsNode> run = new ArrayList<GraphicsNode>();
        for (CharNode c : chars) {
            if (c.getParent() != parent) {
                if (parent != null && !run.isEmpty()) {
                    parent.deleteNodes(new ArrayNodeSequence(run));
                }
                parent = c.getParent();
                run = new ArrayList<GraphicsNode>();
            }
            run.add(c);
        }
        // Flushes the last run, which the loop leaves pending.
        if (parent != null && !run.isEmpty()) {
            parent.deleteNodes(new ArrayNodeSequence(run));
        }
    }
}

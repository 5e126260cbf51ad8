/*
 * Tracks a text cursor inside a TextBlockNode as a paragraph, an optional char and a
 * before-or-after flag. Anchoring methods set these from a touch point, the block's head or its
 * end, and movement methods step them. locateCursor turns them into view-space top and bottom
 * points, using the renderer's measured bounds. Those points are valid only after locateCursor has
 * succeeded, so outOfRange, scrollOneLine and showCursor read the located flag. The PenInputCaret
 * is made lazily in showCursor, moved by each successful locateCursor, and dropped by clear.
 */
package com.elnovex.widget.ui;

import android.graphics.PointF;
import android.graphics.RectF;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.painter.PenInputCaret;

/**
 * The text cursor of a text block. It sits after its char node when lineAfter is set and before it
 * otherwise; with no char node it sits at the head of its paragraph. Positions are the rendered
 * (view) bounds of the chars.
 */
public class Cursor {
    private InkView inkView;
    private TextBlockNode textBlockNode;
    private ParagraphNode paragraphNode;
    private CharNode charNode;
    /**
     * When true the cursor sits after charNode; when false, before it. With charNode null the flag
     * is not read when locating.
     */
    private boolean lineAfter = true;
    private boolean visible = true;
    private final PointF cursorTop = new PointF();
    private final PointF cursorBottom = new PointF();
    /**
     * Set only by a locateCursor that found bounds; cleared at the start of every locateCursor and
     * by clear.
     */
    private boolean located;
    private PenInputCaret caret;

    public void setInkView(InkView inkView) {
        this.inkView = inkView;
    }

    /**
     * Only sets the position, at the head of the first paragraph; no bounds are measured until
     * locateCursor runs.
     */
    public void focus(TextBlockNode textBlock) {
        textBlockNode = textBlock;
        paragraphNode = firstParagraph();
        charNode = null;
        lineAfter = true;
    }

    public TextBlockNode getTextBlockNode() {
        return textBlockNode;
    }

    public ParagraphNode getParagraphNode() {
        return paragraphNode;
    }

    public void setParagraphNode(ParagraphNode paragraph) {
        paragraphNode = paragraph;
    }

    public CharNode getCharNode() {
        return charNode;
    }

    public void setCharNode(CharNode node) {
        charNode = node;
        // Keeps paragraphNode in step with the char, but only when the char's parent is a
        // ParagraphNode. A null char leaves the paragraph unchanged.
        if (node != null && node.getParent() instanceof ParagraphNode) {
            paragraphNode = (ParagraphNode) node.getParent();
        }
    }

    public void setLineAfter(boolean after) {
        lineAfter = after;
    }

    private InkRenderer renderer() {
        // Null when there is no view or no editor; every caller below treats that as having no
        // bounds.
        return inkView == null || inkView.getInkEditor() == null ? null : inkView.getInkEditor().getInkRenderer();
    }

    private RectF bounds(GraphicsNode node) {
        InkRenderer r = renderer();
        return r == null || node == null ? null : r.measure(node, false);
    }

    /** All chars of the block in reading order. */
    private java.util.List<CharNode> chars() {
        java.util.List<CharNode> list = new java.util.ArrayList<CharNode>();
        if (textBlockNode != null) {
            collectChars(textBlockNode, list);
        }
        return list;
    }

    /**
     * Walks depth first in child order, so chars nested in any composite, not just paragraphs,
     * come out in reading order.
     */
    private static void collectChars(CompositeGraphicsNode parent, java.util.List<CharNode> out) {
        java.util.ListIterator<GraphicsNode> it = parent.listIterator();
        while (it != null && it.hasNext()) {
            GraphicsNode child = it.next();
            if (child instanceof CharNode) {
                out.add((CharNode) child);
            } else if (child instanceof CompositeGraphicsNode) {
                collectChars((CompositeGraphicsNode) child, out);
            }
        }
    }

    /**
     * Looks only at the block's direct children; paragraphs nested deeper are not found.
     */
    private ParagraphNode firstParagraph() {
        if (textBlockNode == null) {
            return null;
        }
        java.util.ListIterator<GraphicsNode> it = textBlockNode.listIterator();
        while (it != null && it.hasNext()) {
            GraphicsNode child = it.next();
            if (child instanceof ParagraphNode) {
                return (ParagraphNode) child;
            }
        }
        return null;
    }

    private ParagraphNode lastParagraph() {
        ParagraphNode last = null;
        if (textBlockNode != null) {
            java.util.ListIterator<GraphicsNode> it = textBlockNode.listIterator();
            while (it != null && it.hasNext()) {
                GraphicsNode child = it.next();
                if (child instanceof ParagraphNode) {
                    last = (ParagraphNode) child;
                }
            }
        }
        return last;
    }

    /** Puts the cursor after the last char of the block. */
    public void anchorCursor() {
        java.util.List<CharNode> chars = chars();
        // An empty block puts the cursor at the head of its last paragraph. Unlike
        // anchorCursorToHead, this method does not call locateCursor.
        if (chars.isEmpty()) {
            paragraphNode = lastParagraph();
            charNode = null;
        } else {
            setCharNode(chars.get(chars.size() - 1));
        }
        lineAfter = true;
    }

    /** Puts the cursor at the head of the block. */
    public void anchorCursorToHead() {
        paragraphNode = firstParagraph();
        charNode = null;
        lineAfter = true;
        locateCursor();
    }

    /**
     * Puts the cursor at the char boundary nearest the point: on the point's line, after the char
     * whose middle lies left of the point. With updateParagraph a point outside every char still
     * takes the nearest line's end.
     */
    public void anchorCursor(PointF point, boolean updateParagraph) {
        java.util.List<CharNode> chars = chars();
        CharNode best = null;
        RectF bestRect = null;
        float bestDist = Float.MAX_VALUE;
        for (CharNode c : chars) {
            RectF r = bounds(c);
            if (r == null) {
                continue;
            }
            // The distance from the point to the char's box is zero on an axis where the point
            // lies within the box's range.
            float dy = point.y < r.top ? r.top - point.y : point.y > r.bottom ? point.y - r.bottom : 0;
            float dx = point.x < r.left ? r.left - point.x : point.x > r.right ? point.x - r.right : 0;
            float dist = dy * 10000f + dx;
            if (dist < bestDist) {
                bestDist = dist;
                best = c;
                bestRect = r;
            }
        }
        // Only when the block has no chars or none could be measured. Without updateParagraph the
        // cursor is left untouched.
        if (best == null) {
            if (updateParagraph) {
                anchorCursor();
            }
            return;
        }
        // A point in the right half of the nearest char, or beyond it, puts the cursor after that
        // char.
        if (point.x >= bestRect.centerX()) {
            setCharNode(best);
            lineAfter = true;
        } else {
            int index = chars.indexOf(best);
            CharNode prev = index > 0 ? chars.get(index - 1) : null;
            RectF prevRect = bounds(prev);
            // In the left half, the cursor becomes "after the previous char" when that char shares
            // the paragraph and the line (tops within 1 px). Only at a paragraph or line start
            // does the cursor sit before the char, which isLineBegin then reports.
            if (prev != null && prev.getParent() == best.getParent() && prevRect != null
                    && Math.abs(prevRect.top - bestRect.top) < 1f) {
                setCharNode(prev);
                lineAfter = true;
            } else {
                setCharNode(best);
                lineAfter = false;
            }
        }
    }

    /** Re-anchors at the end when the char node left the block. */
    public void resetAnchor() {
        // Uses list membership, so a char deleted or moved out of the block sends the cursor to
        // the block's end.
        if (charNode != null && !chars().contains(charNode)) {
            anchorCursor();
        }
    }

    /** Moves to the char before the current one in its paragraph, or to the paragraph head. */
    public void setCursorToPreCharNode() {
        java.util.List<CharNode> chars = chars();
        int index = charNode == null ? -1 : chars.indexOf(charNode);
        // Steps back only within the same paragraph. From a paragraph's first char, charNode is
        // cleared and paragraphNode stays, leaving the cursor at that paragraph's head.
        if (index > 0 && chars.get(index - 1).getParent() == charNode.getParent()) {
            setCharNode(chars.get(index - 1));
        } else {
            charNode = null;
        }
    }

    public boolean isLineBegin() {
        // True only in the "before a char" state, which anchorCursor(point) uses just at a line or
        // paragraph start.
        return charNode != null && !lineAfter;
    }

    public boolean isHeadCharNode() {
        // No char means the cursor is at a paragraph head.
        if (charNode == null) {
            return true;
        }
        GraphicsNode parent = charNode.getParent();
        if (!(parent instanceof CompositeGraphicsNode)) {
            return false;
        }
        java.util.ListIterator<GraphicsNode> it = ((CompositeGraphicsNode) parent).listIterator();
        // Needs the "before" state and charNode being its parent's first child.
        return !lineAfter && it.hasNext() && it.next() == charNode;
    }

    /** After the last char of its line. */
    public boolean isLineEnd() {
        if (charNode == null || !lineAfter) {
            return false;
        }
        java.util.List<CharNode> chars = chars();
        int index = chars.indexOf(charNode);
        // A char no longer in the block, or the block's last char, counts as a line end.
        if (index < 0 || index == chars.size() - 1) {
            return true;
        }
        RectF r = bounds(charNode);
        RectF next = bounds(chars.get(index + 1));
        // A next char whose top differs by 1 px or more starts a new line. Missing bounds also
        // count as a line end.
        return r == null || next == null || Math.abs(r.top - next.top) >= 1f;
    }

    /** Works out the cursor's top and bottom points from the rendered chars. */
    public void locateCursor() {
        // Cleared first, so any path that finds no bounds leaves the cursor marked as unplaced.
        located = false;
        RectF r = null;
        float x = 0;
        if (charNode != null) {
            r = bounds(charNode);
            if (r != null) {
                // The x comes from the char's right edge when after it and its left edge when
                // before it. The top and bottom come from the char's box.
                x = lineAfter ? r.right : r.left;
            }
        } else if (paragraphNode != null) {
            // Starts from the paragraph's box, then narrows to that paragraph's first char so the
            // cursor is one char tall, not the paragraph's height.
            r = bounds(paragraphNode);
            if (r != null) {
                x = r.left;
                java.util.List<CharNode> chars = chars();
                for (CharNode c : chars) {
                    if (c.getParent() == paragraphNode) {
                        RectF first = bounds(c);
                        if (first != null) {
                            r = first;
                            x = first.left;
                        }
                        // Stops at the paragraph's first char even when it has no bounds, keeping
                        // the paragraph box in that case.
                        break;
                    }
                }
            }
        } else if (textBlockNode != null) {
            // Last resort: the block's left edge, with no paragraph set.
            r = bounds(textBlockNode);
            if (r != null) {
                x = r.left;
            }
        }
        if (r == null) {
            return;
        }
        cursorTop.set(x, r.top);
        cursorBottom.set(x, r.bottom);
        located = true;
        if (caret != null) {
            // The caret exists only after showCursor, so locating before that just stores the
            // points.
            caret.setPosition(cursorTop, cursorBottom, true);
        }
    }

    /** Whether the cursor could not be placed or lies outside the view. */
    public boolean outOfRange() {
        if (!located) {
            return true;
        }
        // A view not yet laid out, with zero size, is treated as in range so callers do not scroll
        // blindly.
        if (inkView == null || inkView.getWidth() == 0 || inkView.getHeight() == 0) {
            return false;
        }
        // Out of range when x leaves the view's width, the bottom is above the top edge, or the
        // top is below the bottom edge.
        return cursorTop.x < 0 || cursorTop.x > inkView.getWidth() || cursorBottom.y < 0
                || cursorTop.y > inkView.getHeight();
    }

    /** Scrolls the view by one line so a cursor below the view comes into it. */
    public void scrollOneLine() {
        InkRenderer r = renderer();
        if (r == null || !located) {
            return;
        }
        // One line is the located cursor's own height. The view moves by that amount up when the
        // cursor is below the view, or down when it is above the top edge.
        float line = cursorBottom.y - cursorTop.y;
        if (inkView != null && inkView.getHeight() > 0 && cursorBottom.y > inkView.getHeight()) {
            r.move(0, -line);
        } else if (cursorTop.y < 0) {
            r.move(0, line);
        }
        // Relocated because the move changes the rendered positions the points were taken from.
        locateCursor();
    }

    public PointF getCursorTop() {
        // Returns a copy, so callers cannot move the stored point.
        return new PointF(cursorTop.x, cursorTop.y);
    }

    public PointF getCursorBottom() {
        return new PointF(cursorBottom.x, cursorBottom.y);
    }

    public void setVisiable(boolean visiable) {
        visible = visiable;
        // Turning visibility on does not show the caret; showCursor must be called.
        if (!visiable) {
            hideCursor();
        }
    }

    public void showCursor() {
        if (!visible || inkView == null) {
            return;
        }
        if (caret == null) {
            // Made on first show, bound to the view's canvas.
            caret = new PenInputCaret(inkView.getInkCanvas());
        }
        if (located) {
            caret.setPosition(cursorTop, cursorBottom, true);
        }
        caret.setVisible(true);
    }

    public void hideCursor() {
        if (caret != null) {
            caret.setVisible(false);
        }
    }

    public void clear() {
        hideCursor();
        // The caret is dropped after being hidden, so the next showCursor makes a new one.
        caret = null;
        textBlockNode = null;
        paragraphNode = null;
        charNode = null;
        located = false;
    }
}

/*
 * Represents a text box in the graphics tree. TextContent holds the box's area, string, font and
 * line data, and TextBoxNode keeps its own cloned copy of it. setTextContent compares an incoming
 * TextContent field by field against the held one, replaces it with a clone, clears cached
 * geometry and fires one attribute-change event per changed field. The outline rectangle and the
 * background drawable are derived lazily from the content's area. Painting draws the background
 * only while the node is editable, then fills the inherited path in the text color.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.elnovex.pennable.content.ink.UIResource;
import com.elnovex.util.Helper;

public class TextBoxNode extends ShapeNode 
{
    /**
     * Holder of a text box's editable state; its fields are public and written directly by
     * callers, and TextBoxNode compares them one by one in setTextContent.
     */
    public static class TextContent implements Cloneable {
        public static final float DEFAULT_SPACE_MULT = 1.0f;
        public static final float DEFAULT_SPACE_ADD = 0f;
        public static final int DEFAULT_FONT_STYLE = 0;
        public static final float DEFAULT_FONT_SIZE = 16f;
        
        public RectF mArea;
        public String mContent;
        public String mFontFamily;
        public float mFontSize;
        
        public int mFontStyle;
        public float mSpacingMult = DEFAULT_SPACE_MULT;
        public float mSpacingAdd = DEFAULT_SPACE_ADD;
        
        /**
         * Empty rather than null by default, so the length comparisons in setTextContent work on a
         * freshly built instance.
         */
        public int[] mLinesStart = new int[0];
        /**
         * Flat coordinate values that setTextContent reads as pairs at j and j+1, comparing each
         * value with a 0.1 tolerance.
         */
        public float[] mLinesLeftBottom = new float[0];
        
        public static final float INVALIDE_SPACING = 888f;

        /**
         * Copies the given rectangle rather than keeping a reference to it. It then grows only the
         * right and bottom edges so each side is at least MIN_SIZE. For example, an area 10 wide
         * at left 50 becomes right 66. A rectangle with negative width is widened the same way.
         */
        public void setEditArea(RectF area) {
            if (mArea == null)
                mArea = new RectF(area);
            else
                mArea.set(area);
            
            if (mArea.width() < MIN_SIZE)
                mArea.right = mArea.left + MIN_SIZE;

            if (mArea.height() < MIN_SIZE)
                mArea.bottom = mArea.top + MIN_SIZE;
        }

        /**
         * Shallow clone: mArea gets a fresh RectF so the two copies can be resized independently,
         * but mLinesStart and mLinesLeftBottom stay shared with the source. Returns null only if
         * cloning throws, which implementing Cloneable makes unexpected.
         */
        @Override
        public TextContent clone() {
            TextContent cloned = null;
            try {
                cloned = (TextContent) super.clone();
                cloned.mArea = new RectF(this.mArea);

            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return cloned;
        }

        /**
         * Writes this state into an existing instance instead of allocating one. The area goes
         * through setEditArea, so it is copied and clamped to MIN_SIZE, while the line arrays are
         * shared by reference.
         */
        public void copyTo(TextContent textContent) {
            textContent.setEditArea(this.mArea);
            textContent.mContent = this.mContent;
            textContent.mFontFamily = this.mFontFamily;
            textContent.mFontSize = this.mFontSize;
            textContent.mFontStyle = this.mFontStyle;

            textContent.mLinesLeftBottom = this.mLinesLeftBottom;
            textContent.mLinesStart = this.mLinesStart;
            textContent.mSpacingAdd = this.mSpacingAdd;
            textContent.mSpacingMult = this.mSpacingMult;
        }
    }

    public static final float MIN_SIZE = 16f;

    private static final int ANTIALIAS_FLAG = 0x1;

    /**
     * Bit masks tested against the inherited mDirtyFlags. GEOMETRY_DIRTY_FLAG is 5, which is bits
     * 1 and 4, so setting it also sets OUTLINE_DIRTY_FLAG and forces getOutline to rebuild.
     */
    private static final int OUTLINE_DIRTY_FLAG = 4;
    private static final int GEOMETRY_DIRTY_FLAG = 5;

    /**
     * Owned copy of the text state, null until the first setTextContent call; getOutline and
     * getPrimitiveBounds return null while it is null.
     */
    private TextContent content;
    private RectF scratchBounds = new RectF();
    private Path outlinePath;

    /**
     * Shared by every TextBoxNode, which is why primitivePaint locks it while setting the color
     * and drawing.
     */
    static private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable background = null;
    
    static {
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Creates the background drawable on first use and sizes it to the area at once. Later calls
     * return the cached drawable, whose bounds setTextContent refreshes when the area changes.
     */
    private Drawable obtainTempRect() {
        if (background == null) {
            background = UIResource.newTextBoxBackgrouond();
            obtainTempRectF();
        }
        return background;
    }

    /**
     * Fits the background to the area, truncating each edge to int (left 10.7 becomes 10). Does
     * nothing before the drawable exists.
     */
    private void obtainTempRectF() {
        if (background != null)
            background.setBounds((int) content.mArea.left,
                    (int) content.mArea.top, (int) content.mArea.right,
                    (int) content.mArea.bottom);
    }

    public TextBoxNode() {
        mStatus = STATUS_UNCHANGED;
    }

    public TextBoxNode(Path path) {
        super(path);
        mStatus = STATUS_UNCHANGED;
    }

    /**
     * Detects per-field changes against the held content before replacing it, so listeners get one
     * event for each changed attribute.
     */
    public void setTextContent(TextContent textContent) {
        boolean isContentChange = false;
        boolean isAreaChange = false;
        boolean isFontFamChanged = false;
        boolean isFontSizeChanged = false;
        boolean isFontStyleChanged = false;
        boolean isSpaceMultChanged = false;
        boolean isSpaceAddChanged = false;
        boolean isLinesStartChaned = false;
        boolean isLinesLeftBottomChanged = false;
        // First content: the node just takes a clone and invalidates its caches. No change events
        // fire and the background is not resized.
        if (content == null) {
            content = textContent.clone();
            invalidateGeometryCache();
            invalidateGlobleCache();
            return;
        } else {
            // Null-safe string comparison: a change means null versus non-null, or unequal text.
            if (textContent.mContent == null ? content.mContent != null
                    : !textContent.mContent.equals(content.mContent)) {
                isContentChange = true;
            }

            // Areas that Helper.equals treats as equal within 0.1 count as unchanged, so tiny
            // float drift fires no event.
            if (textContent.mArea == null ? content.mArea != null
                    : !Helper.equals(textContent.mArea, content.mArea, 0.1f)) {
                isAreaChange = true;
            }

            if (textContent.mFontFamily == null ? content.mFontFamily != null
                    : !textContent.mFontFamily.equals(content.mFontFamily)) {
                isFontFamChanged = true;
            }

            if (!Helper.equals(textContent.mFontSize, content.mFontSize, 0.1f)) {
                isFontSizeChanged = true;
            }

            if (textContent.mFontStyle != content.mFontStyle) {
                isFontStyleChanged = true;
            }

            // A Float.MIN_VALUE tolerance makes the spacing comparison effectively exact, unlike
            // the 0.1 used for font size and area.
            if (!Helper.equals(textContent.mSpacingMult, content.mSpacingMult, Float.MIN_VALUE)) {
                isSpaceMultChanged = true;
            }

            if (!Helper.equals(textContent.mSpacingAdd, content.mSpacingAdd, Float.MIN_VALUE)) {
                isSpaceAddChanged = true;
            }

            // A null incoming array or a different length counts as a change. Otherwise offsets
            // are compared element by element until the first difference.
            if (textContent.mLinesStart == null
                    || textContent.mLinesStart.length != content.mLinesStart.length) {
                isLinesStartChaned = true;
            } else {
                for (int i = 0; i < textContent.mLinesStart.length; i++) {
                    if (textContent.mLinesStart[i] != content.mLinesStart[i]) {
                        isLinesStartChaned = true;
                        break;
                    }
                }
            }


            if (textContent.mLinesLeftBottom == null
                    || textContent.mLinesLeftBottom.length != content.mLinesLeftBottom.length) {
                isLinesLeftBottomChanged = true;
            } else {
                // Values are compared in pairs with a 0.1 tolerance. With an odd length the last
                // value is not visited, because the loop runs length/2 times.
                for (int i = 0; i < textContent.mLinesLeftBottom.length / 2; i++) {
                    int j = 2 * i;
                    if (Helper.equals(textContent.mLinesLeftBottom[j],
                            content.mLinesLeftBottom[j], 0.1f)
                            && Helper.equals(textContent.mLinesLeftBottom[j + 1],
                                    content.mLinesLeftBottom[j + 1], 0.1f)) {
                    } else {
                        isLinesLeftBottomChanged = true;
                        break;
                    }
                }
            }
        }

        // Cloning means later edits to the caller's object do not alter this node unless they come
        // through this method again; the line arrays still stay shared.
        content = textContent.clone();

        // Caches are cleared on every call, even when no field differs; the events below fire only
        // for changed fields.
        invalidateGeometryCache();
        invalidateGlobleCache();

        if (isContentChange) {
            fireAttrChangedEvent(576);
        }

        // Only an area change needs the background bounds refreshed.
        if (isAreaChange) {
            fireAttrChangedEvent(112);
            obtainTempRectF();
        }

        if (isFontFamChanged) {
            fireAttrChangedEvent(688);
        }

        if (isFontSizeChanged) {
            fireAttrChangedEvent(704);
        }

        if (isFontStyleChanged) {
            fireAttrChangedEvent(720);
        }

        if (isSpaceMultChanged) {
            fireAttrChangedEvent(432);
        }

        if (isSpaceAddChanged) {
            fireAttrChangedEvent(448);
        }

        if (isLinesStartChaned) {
            fireAttrChangedEvent(736);
        }

        if (isLinesLeftBottomChanged) {
            fireAttrChangedEvent(752);
        }
    }

    public TextContent getTextContent() {
        return content;
    }

    /**
     * Hit test against the region supplied by the superclass, with coordinates truncated to int. A
     * missing region means no hit.
     */
    public boolean contains(PointF coord) {
        Region region = super.getRegion();
        if (region != null) {
            return region.contains((int) coord.x, (int) coord.y);
        }
        return false;
    }

    /**
     * Returns the content's own area object, not a copy, so a caller that changes it alters the
     * node. Returns null before any content is set.
     */
    public RectF getPrimitiveBounds() {
        if (content != null && content.mArea != null) {
            scratchBounds.set(content.mArea);
            scratchBounds.inset(-2.0f, -2.0f);
            return content.mArea;
        }
        return null;
    }

    public RectF getGeometryBounds() {
        return getPrimitiveBounds();
    }

    /**
     * Rebuilds the rectangle only while OUTLINE_DIRTY_FLAG is set, reusing the Path through
     * rewind. Width and height are truncated to int, so an area from left 10 with width 100.6
     * yields a right edge of 110.
     */
    public Path getOutline() {
        if (content == null) {
            return null;
        }
        if ((mDirtyFlags & OUTLINE_DIRTY_FLAG) != 0) {
            int width = (int) content.mArea.width();
            int height = (int) content.mArea.height();

            if (outlinePath == null) {
                outlinePath = new Path();
            } else {
                outlinePath.rewind();
            }

            outlinePath.addRect(content.mArea.left, content.mArea.top,
                    content.mArea.left + width, content.mArea.top + height,
                    Path.Direction.CW);

            // Clearing the bit lets later calls return the cached path until
            // invalidateGeometryCache sets it again.
            mDirtyFlags &= ~OUTLINE_DIRTY_FLAG;
        }

        return outlinePath;
    }

    /**
     * Text color is stored as the inherited stroke color through super. This bypasses this class's
     * setStrokeColor, which ignores its argument.
     */
    public void setTextColor(int color) {
        super.setStrokeColor(color);
    }

    public int getTextColor() {
        return super.getStrokeColor();
    }
    
    /**
     * The stroke color, width and style setters do nothing for a text box, and getStyle always
     * reports FILL.
     */
    public void setStrokeColor(int color) {

    }

    public void setStrokeWidth(float width) {

    }
    
    public void setStyle(Paint.Style style) {

    }

    @Override
    public int getNodeType() {
        return TYPE_TEXT_BOX;
    }

    public Paint.Style getStyle() {
        return Paint.Style.FILL;
    }

    /**
     * The background is drawn only while the node is editable. The text path is then filled in the
     * text color, offset by 12 and 6 units. The canvas is restored afterwards so the offset does
     * not carry over to later drawing.
     */
    public void primitivePaint(Canvas canvas) {

        Drawable d = obtainTempRect();
        if (d != null && isEditable())
            d.draw(canvas);
       
        if (mPath == null) {
            return;
        }
        canvas.save();
        canvas.translate(12f, 6f);
        // Locked because fillPaint is static and each node changes its color before drawing.
        synchronized (fillPaint) {
            fillPaint.setColor(mStrokeColor);
            canvas.drawPath(mPath, fillPaint);
        }
        canvas.restore();
    }

    /**
     * Adds GEOMETRY_DIRTY_FLAG on top of whatever the superclass marks; because that value
     * includes the outline bit, getOutline recomputes on its next call.
     */
    public void invalidateGeometryCache() {
        super.invalidateGeometryCache();
        mDirtyFlags |= GEOMETRY_DIRTY_FLAG;
    }
}

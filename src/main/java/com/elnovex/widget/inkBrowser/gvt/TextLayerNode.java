/*
 * A composite node that keeps SpannedTextNode children in sorted order, along with the page size,
 * padding and layer-wide text settings they are laid out against. Each child is laid out through
 * measureLayout when it is added. Every setter fires an attribute-change event only when the value
 * actually differs. The font and spacing setters use the same event codes that TextBoxNode fires
 * for those attributes.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.RectF;

public class TextLayerNode extends CompositeGraphicsNode {

    private float pageWidth = 0;
    private float pageHeight = 0;
    
    private RectF padding = new RectF();
    
    public static final float DEFAULT_SPACE_MULT = 1.3f;
    public static final float DEFAULT_SPACE_ADD = 3f;
    public static final int DEFAULT_FONT_STYLE = 0;
    public static final float DEFAULT_FONT_SIZE = 16f;
    public static final float DEFAULT_FONT_ASCENT = 0;

    /**
     * Layer-wide text settings; the font size starts at 29 rather than DEFAULT_FONT_SIZE.
     */
    public String mFontFamily = null;
    public float mFontSize = 29f;
    public int mFontStyle = DEFAULT_FONT_STYLE;
    public float mSpacingMult = DEFAULT_SPACE_MULT;
    public float mSpacingAdd = DEFAULT_SPACE_ADD;
    public float mAscent = DEFAULT_FONT_ASCENT;

    public TextLayerNode() {
        mFontStyle = DEFAULT_FONT_STYLE;
    }
    
    /**
     * Lays out the node first, then inserts it after every child that compares less than or equal
     * to it, so equal nodes keep their insertion order. For example, with children [a, b, c] and a
     * node equal to b, the index becomes 2. It calls super.add directly, so this class's add(int,
     * Object) does not lay the node out a second time. Any argument that is not a SpannedTextNode
     * throws ClassCastException at the cast.
     */
    public boolean add(Object o) {
        SpannedTextNode node = (SpannedTextNode)o;
        measureLayout(node);
        
        int index = 0;
        if (children != null)
        {
            for (index = 0;
                    index < count && node.compareTo((SpannedTextNode) children[index]) >= 0;
                    index++);
        }

        super.add(index, o);
        return true;
    }

    /**
     * Inserts at the given index without sorting, then lays out the value only if it is a
     * SpannedTextNode.
     */
    public void add(int index, Object o) {
        super.add(index, o);
        if (o instanceof SpannedTextNode) {
            measureLayout((SpannedTextNode) o);
        }
    }
    
    /**
     * Hands this layer to the node's layoutText.
     */
    public void measureLayout(SpannedTextNode node) {
        node.layoutText(this);
    }

    public String getFontFamily() {
        return mFontFamily;
    }

    /**
     * The family counts as changed when both values are non-null and unequal, or when exactly one
     * is null. Going from null to null, or between equal strings, fires nothing.
     */
    public void setFontFamily(String fontFamily) {
        if ((mFontFamily != null && fontFamily != null && !mFontFamily.equals(fontFamily))
                || (mFontFamily == null) != (fontFamily == null)) {
            mFontFamily = fontFamily;
            fireAttrChangedEvent(688);
        }
    }

    public float getFontSize() {
        return mFontSize;
    }

    /**
     * The float setters compare with exact !=, so any difference, however small, fires an event.
     */
    public void setFontSize(float fontSize) {
        if (mFontSize != fontSize) {
            this.mFontSize = fontSize;
            fireAttrChangedEvent(704);
        }
    }

    public int getFontStyle() {
        return mFontStyle;
    }

    public void setFontStyle(int fontStyle) {
        if (mFontStyle != fontStyle) {
            this.mFontStyle = fontStyle;
            fireAttrChangedEvent(720);
        }
    }

    public float getSpacingMult() {
        return mSpacingMult;
    }

    public void setSpacingMult(float spacingMult) {
        if (this.mSpacingMult != spacingMult) {
            this.mSpacingMult = spacingMult;
            fireAttrChangedEvent(432);
        }
    }

    public float getSpacingAdd() {
        return mSpacingAdd;
    }

    public void setSpacingAdd(float spacingAdd) {
        if (mSpacingAdd != spacingAdd) {
            this.mSpacingAdd = spacingAdd;
            fireAttrChangedEvent(448);
        }
    }
    
    public float getAscent() {
        return mAscent;
    }

    public void setAscent(float ascent) {
        if (this.mAscent != ascent) {
            this.mAscent = ascent;
            fireAttrChangedEvent(464);
        }
    }

    public float getPageWidth() {
        return pageWidth;
    }

    public float getPageHeight() {
        return pageHeight;
    }

    public void setPageWidth(float value) {
        if (this.pageWidth != value) {
            pageWidth = value;
            fireAttrChangedEvent(944);
        }
    }

    public void setPageHeight(float value) {
        if (this.pageHeight != value) {
            pageHeight = value;
            fireAttrChangedEvent(960);
        }
    }

    /**
     * Null is ignored. The values are copied into the held rect, so the caller's object is not
     * kept, but getPadding returns that held rect itself.
     */
    public void setPadding(RectF value) {
        if (value != null && !padding.equals(value)) {
            padding.set(value);
            fireAttrChangedEvent(784);
        }
    }

    public RectF getPadding() {
        return padding;
    }
    
    /**
     * Usable text width is the page width minus the left and right padding, truncated to int. A
     * page 800 wide with padding 40 and 40 gives 720. The result can be negative when the padding
     * exceeds the page.
     */
    public int getTextWidth() {
        return (int) (pageWidth - padding.left - padding.right);
    }
    
    public int getTextHeight() {
        return (int) (pageHeight - padding.top - padding.bottom);
    }
    
    /**
     * Edges of the text area in page coordinates, recomputed from the padding and page size on
     * each call.
     */
    public float getTextLeft() {
        return padding.left;
    }
    
    public float getTextRight() {
        return pageWidth - padding.right;
    }
    
    public float getTextTop() {
        return padding.top;
    }
    
    public float getTextBottom() {
        return pageHeight - padding.bottom;
    }

    @Override
    public int getNodeType() {
        return TYPE_TEXT_LAYER;
    }
}

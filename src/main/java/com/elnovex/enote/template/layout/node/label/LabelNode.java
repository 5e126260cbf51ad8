/*
 * Base for text labels drawn as a sequence of per-character cells. Subclasses decide the geometry
 * in toCells by carving region into one cell per character. Each cell is built with a reference to
 * this node alongside its character and rectangle. draw rebuilds the cells on every call and hands
 * each the node's shadow layer, so changes to text, region or inset take effect at the next draw.
 */
package com.elnovex.enote.template.layout.node.label;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.elnovex.enote.template.PageAttributes;
import com.elnovex.enote.template.layout.node.LayoutNode;

public abstract class LabelNode extends LayoutNode {

    public Rect region;

    public String text;

    /**
     * Fraction of each cell's width and height that subclasses remove from every side; 0 keeps
     * cells at full size, while 0.5 collapses them to nothing.
     */
    public float inset;

    public int textColor;

    public Typeface textFont;

    public LabelStyle style;

    public ShadowLayer shadowLayer;

    public boolean hollow;

    @Override
    public void draw(Canvas canvas, PageAttributes pa) {
        CharCell[] cells = toCells();

        for (CharCell cc : cells) {
            cc.draw(canvas, shadowLayer);
        }
    }

    /**
     * The shown subclasses return one blank, uninset cell covering the whole region when text is
     * empty, and need text to be non-null.
     */
    public abstract CharCell[] toCells();

    public Rect getRegion() {
        return region;
    }

    public void setRegion(Rect region) {
        this.region = region;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isHollow() {
        return hollow;
    }

    public void setHollow(boolean hollow) {
        this.hollow = hollow;
    }

    public float getInset() {
        return inset;
    }

    public void setInset(float inset) {
        this.inset = inset;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public Typeface getTextFont() {
        return textFont;
    }

    public void setTextFont(Typeface textFont) {
        this.textFont = textFont;
    }

    public LabelStyle getStyle() {
        return style;
    }

    public void setStyle(LabelStyle style) {
        this.style = style;
    }

    public ShadowLayer getShadowLayer() {
        return shadowLayer;
    }

    public void setShadowLayer(ShadowLayer shadowLayer) {
        this.shadowLayer = shadowLayer;
    }

    public static class LabelStyle {

        public boolean bold;

        public boolean underline;

        public boolean italic;
    }
}

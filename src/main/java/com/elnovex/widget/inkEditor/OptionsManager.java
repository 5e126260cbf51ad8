/*
 * Holds plain values that the editor's tools read and set. Only the stroke width starts at the
 * pen's default; text size, line height and font ascent start at 0 and the font family at null
 * until set.
 */
package com.elnovex.widget.inkEditor;

import com.elnovex.epen.StrokesFactory;

/**
 * The writing options of an ink editor: the stroke width for new strokes and the text options
 * for new text.
 */
public class OptionsManager {

    private float strokeWidth = StrokesFactory.DEFAULT_PEN_WIDTH;

    private float textSize;

    private float lineHeight;

    private String fontFamilyName;

    /**
     * Order is left, top, right, bottom, as setPadding fills it.
     */
    private final float[] padding = new float[4];

    private float fontAscent;

    public float getSrokeWidth() {
        return strokeWidth;
    }

    public void setSrokeWidth(float width) {
        strokeWidth = width;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public String getFontFamilyName() {
        return fontFamilyName;
    }

    public void setFontFamilyName(String fontFamilyName) {
        this.fontFamilyName = fontFamilyName;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public float[] getPadding() {
        // A copy, so callers cannot change the stored padding by editing the returned array.
        return padding.clone();
    }

    public float getFontAscent() {
        return fontAscent;
    }

    public void setFontAscent(float fontAscent) {
        this.fontAscent = fontAscent;
    }
}

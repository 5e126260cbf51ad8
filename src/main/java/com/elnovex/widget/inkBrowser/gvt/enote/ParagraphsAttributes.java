package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * The look shared by all paragraphs of a document: text paint, line height and the size of the
 * area they are laid out in. Every text line of a paragraph is one line height tall.
 */
public class ParagraphsAttributes {

    public static final float DEFAULT_TEXT_SIZE = 32f;

    public static final float DEFAULT_LINE_HEIGHT = 60f;

    private final TextPaint textPaint;

    private float lineHeight = DEFAULT_LINE_HEIGHT;

    private int layoutWidth;

    private int layoutHeight;

    public ParagraphsAttributes() {
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(DEFAULT_TEXT_SIZE);
    }

    public ParagraphsAttributes(int layoutWidth, int layoutHeight, float textSize, float lineHeight) {
        this();
        this.layoutWidth = layoutWidth;
        this.layoutHeight = layoutHeight;
        this.lineHeight = lineHeight;
        textPaint.setTextSize(textSize);
    }

    /**
     * Copies attr into this one; a null attr leaves it as it is.
     */
    public void set(ParagraphsAttributes attr) {
        if (attr == null || attr == this) {
            return;
        }
        textPaint.set(attr.textPaint);
        lineHeight = attr.lineHeight;
        layoutWidth = attr.layoutWidth;
        layoutHeight = attr.layoutHeight;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    public void setLayoutSize(int width, int height) {
        layoutWidth = width;
        layoutHeight = height;
    }

    /**
     * Lays edit out over the layout width, each line taking one line height.
     *
     * @param includePad whether the font's extra top and bottom room is kept
     * @param mode       0 lays out the typed text, 1 the handwriting (its word spans give the
     *                   widths); the line height is the same in both
     */
    public Layout createLayout(Peditable edit, boolean includePad, int mode) {
        int width = Math.max(layoutWidth, 1);
        float fontSpacing = textPaint.getFontSpacing();
        float add = lineHeight - fontSpacing;
        return StaticLayout.Builder.obtain(edit, 0, edit.length(), textPaint, width)
                .setIncludePad(includePad)
                .setLineSpacing(add, 1f)
                .build();
    }
}

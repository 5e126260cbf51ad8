package com.elnovex.pennable.content.ink;

/**
 * The pen together with the options of text written on the page.
 */
public interface DrawingAttributesEx extends DrawingAttributes {

    float getTextSize();

    void setTextSize(float textSize);

    float getLineHeight();

    void setLineHeight(float lineHeight);

    String getFontFamily();

    void setFontFamily(String fontFamily);

    void setPadding(float left, float top, float right, float bottom);

    float getFontAscent();

    void setFontAscent(float ascent);
}

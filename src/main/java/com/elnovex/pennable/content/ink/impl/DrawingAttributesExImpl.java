/*
 * Puts pen options and text options behind one DrawingAttributesEx. Every pen getter and setter
 * forwards to the held DrawingAttributesImpl, so pen changes reach only that object's Monitor and
 * never MonitorEx. Text size, line height, font family and ascent are stored here, and each setter
 * calls MonitorEx only on a real change. Padding is not stored: setPadding passes straight to the
 * monitor.
 */
package com.elnovex.pennable.content.ink.impl;

import com.elnovex.pennable.content.ink.DrawingAttributesEx;

/**
 * Pen and text options. The pen values live in the wrapped DrawingAttributesImpl (so its monitor
 * hears them); the text values here, heard by the MonitorEx.
 */
public class DrawingAttributesExImpl implements DrawingAttributesEx {

    public interface MonitorEx {
        void onTextSizeChanged(float textSize);

        void onLineHeightChanged(float lineHeight);

        void onFontFamilyName(String fontFamily);

        void onPaddingChanged(float left, float top, float right, float bottom);

        void onFontAscent(float ascent);
    }

    /**
     * Starts as a private default pen; setDrawingAttributesImpl swaps in a shared one, so its pen
     * values and Monitor are common to every holder of it.
     */
    private DrawingAttributesImpl base = new DrawingAttributesImpl();

    private MonitorEx monitorEx;

    private float textSize;

    private float lineHeight;

    private String fontFamily;

    private float fontAscent;

    /**
     * Null is ignored, so base is never null and the forwarding methods cannot fail on it.
     */
    public void setDrawingAttributesImpl(DrawingAttributesImpl impl) {
        if (impl != null) {
            base = impl;
        }
    }

    public void setMonitorEx(MonitorEx monitorEx) {
        this.monitorEx = monitorEx;
    }

    @Override
    public int getColor() {
        return base.getColor();
    }

    @Override
    public void setColor(int color) {
        base.setColor(color);
    }

    @Override
    public float getWidth() {
        return base.getWidth();
    }

    @Override
    public void setWidth(float width) {
        base.setWidth(width);
    }

    @Override
    public float getHeight() {
        return base.getHeight();
    }

    @Override
    public void setHeight(float height) {
        base.setHeight(height);
    }

    @Override
    public int getPenTip() {
        return base.getPenTip();
    }

    @Override
    public void setPenTip(int penTip) {
        base.setPenTip(penTip);
    }

    @Override
    public int getFlags() {
        return base.getFlags();
    }

    @Override
    public void setFlags(int flags) {
        base.setFlags(flags);
    }

    @Override
    public float getTextSize() {
        return textSize;
    }

    @Override
    public void setTextSize(float textSize) {
        // Exact float comparison: setting the same size twice calls the monitor once, while NaN
        // never equals itself, so setting NaN calls it every time.
        if (this.textSize != textSize) {
            this.textSize = textSize;
            if (monitorEx != null) monitorEx.onTextSizeChanged(textSize);
        }
    }

    @Override
    public float getLineHeight() {
        return lineHeight;
    }

    @Override
    public void setLineHeight(float lineHeight) {
        if (this.lineHeight != lineHeight) {
            this.lineHeight = lineHeight;
            if (monitorEx != null) monitorEx.onLineHeightChanged(lineHeight);
        }
    }

    @Override
    public String getFontFamily() {
        return fontFamily;
    }

    @Override
    public void setFontFamily(String fontFamily) {
        // Null-aware inequality: null to null or equal strings call nothing, while null to "a" or
        // "a" to null both store and call the monitor.
        if (fontFamily == null ? this.fontFamily != null : !fontFamily.equals(this.fontFamily)) {
            this.fontFamily = fontFamily;
            if (monitorEx != null) monitorEx.onFontFamilyName(fontFamily);
        }
    }

    @Override
    public void setPadding(float left, float top, float right, float bottom) {
        // Calls the monitor on every call, even with unchanged values, since no stored padding
        // exists to compare against.
        if (monitorEx != null) monitorEx.onPaddingChanged(left, top, right, bottom);
    }

    @Override
    public float getFontAscent() {
        return fontAscent;
    }

    @Override
    public void setFontAscent(float ascent) {
        if (this.fontAscent != ascent) {
            this.fontAscent = ascent;
            if (monitorEx != null) monitorEx.onFontAscent(ascent);
        }
    }
}

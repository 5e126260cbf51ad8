package com.elnovex.enote.template;

/**
 * Page-wide defaults of a page template, used by nodes that do not set their own; -1 means unset.
 */
public class PageAttributes {

    private int defaultStrokeColor = -1;
    private float defaultStrokeWidth = -1;

    public int getDefaultStrokeColor() {
        return defaultStrokeColor;
    }

    public void setDefaultStrokeColor(int defaultStrokeColor) {
        this.defaultStrokeColor = defaultStrokeColor;
    }

    public float getDefaultStrokeWidth() {
        return defaultStrokeWidth;
    }

    public void setDefaultStrokeWidth(float defaultStrokeWidth) {
        this.defaultStrokeWidth = defaultStrokeWidth;
    }
}

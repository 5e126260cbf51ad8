/*
 * Holds the pen values for new strokes, starting from the StrokesFactory defaults, with height
 * equal to the default width and flags zero. Each setter stores the value and tells the one
 * Monitor only on a real change, so the monitor never hears a repeated value. With no monitor set,
 * changes are stored silently.
 */
package com.elnovex.pennable.content.ink.impl;

import com.elnovex.epen.StrokesFactory;
import com.elnovex.pennable.content.ink.DrawingAttributes;

/**
 * The pen for new strokes. A monitor, when set, hears every value that changes.
 */
public class DrawingAttributesImpl implements DrawingAttributes {

    public interface Monitor {
        void onWidthChanged(float width);

        void onPenTipChanged(int penTip);

        void onHeightChanged(float height);

        void onFlagsChanged(int flags);

        void onColorChanged(int color);
    }

    private int color = StrokesFactory.DEFAULT_PEN_COLOR;

    private float width = StrokesFactory.DEFAULT_PEN_WIDTH;

    private float height = StrokesFactory.DEFAULT_PEN_WIDTH;

    private int penTip = StrokesFactory.DEFAULT_PEN_TIP;

    private int flags;

    /**
     * One monitor at a time: setMonitor replaces any earlier one, and null turns notifications
     * off.
     */
    private Monitor monitor;

    public void setMonitor(Monitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void setColor(int color) {
        // Same-value writes do nothing: with color 5, setColor(5) returns at once and the monitor
        // hears nothing.
        if (this.color != color) {
            this.color = color;
            if (monitor != null) monitor.onColorChanged(color);
        }
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public void setWidth(float width) {
        // Exact float comparison: width 2.0f then setWidth(2.5f) stores it and calls
        // onWidthChanged(2.5f), while setWidth(2.0f) calls nothing.
        if (this.width != width) {
            this.width = width;
            if (monitor != null) monitor.onWidthChanged(width);
        }
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public void setHeight(float height) {
        if (this.height != height) {
            this.height = height;
            if (monitor != null) monitor.onHeightChanged(height);
        }
    }

    @Override
    public int getPenTip() {
        return penTip;
    }

    @Override
    public void setPenTip(int penTip) {
        if (this.penTip != penTip) {
            this.penTip = penTip;
            if (monitor != null) monitor.onPenTipChanged(penTip);
        }
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public void setFlags(int flags) {
        if (this.flags != flags) {
            this.flags = flags;
            if (monitor != null) monitor.onFlagsChanged(flags);
        }
    }
}

package com.elnovex.pennable.content.ink;

/**
 * The pen used for new strokes: colour, width, height, pen tip and flags.
 */
public interface DrawingAttributes {

    int getColor();

    void setColor(int color);

    float getWidth();

    void setWidth(float width);

    float getHeight();

    void setHeight(float height);

    int getPenTip();

    void setPenTip(int penTip);

    int getFlags();

    void setFlags(int flags);
}

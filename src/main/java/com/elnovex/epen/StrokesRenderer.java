/*
 * Renderer contract for one Strokes data object: it holds pen width, colour and pen tip, draws
 * with a caller-supplied Paint, and reports its bounds and outline. Being Parcelable, it can pass
 * through Android bundles and intents, and deepClone copies it.
 */
package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcelable;

/**
 * Draws one strokes object with a pen width, colour and pen tip.
 */
public interface StrokesRenderer extends Parcelable {

    Path getOutline();

    Strokes getData();

    float getWidth();

    void setWidth(float width);

    int getColor();

    void setColor(int color);

    int getPentip();

    void setPentip(int pentip);

    void setPentip(int pentip, Bitmap bitmap);

    void draw(Canvas canvas, Paint paint);

    RectF getBounds(RectF bounds);

    StrokesRenderer deepClone() throws CloneNotSupportedException;
}

/*
 * Draws one set of strokes by caching their generated outline Path together with a pen width, pen
 * tip and color. getOutline compares a change counter on the Strokes with the last one seen. Only
 * when they differ does it ask the shared StrokesFactory for a new outline and copy it in. draw
 * and getBounds both go through that cache. The class is Parcelable: writeToParcel writes width,
 * color, pen tip, a marker byte and the strokes. CREATOR reads them in that order and rebuilds a
 * renderer through the factory.
 */
package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public class StrokesRendererImpl implements StrokesRenderer {

    /**
     * Marker byte written after width, color and pen tip that tells createFromParcel whether a
     * Strokes record follows.
     */
    private static final byte PARCEL_NO_STROKES = 0;

    private static final byte PARCEL_HAS_STROKES = 1;

    public static final Parcelable.Creator<StrokesRenderer> CREATOR =
            new Parcelable.Creator<StrokesRenderer>() {
                @Override
                public StrokesRenderer createFromParcel(Parcel in) {

                    // Fields are read in the order writeToParcel writes them: width, color, pen
                    // tip, marker, then the strokes.
                    float width = in.readFloat();
                    int color = in.readInt();
                    int pentip = in.readInt();

                    byte type = in.readByte();
                    // Without the strokes marker no renderer is built and null is returned.
                    if (type != PARCEL_HAS_STROKES) {
                        return null;
                    }

                    Strokes data = Strokes.CREATOR.createFromParcel(in);

                    // The shared factory gets the parcel's pen tip and width before the renderer
                    // is made, which also changes the singleton's settings for later callers.
                    StrokesFactory factory = StrokesFactory.getInstance();
                    factory.setPentip(pentip);
                    factory.setWidth(width);

                    StrokesRenderer renderer = factory.getRenderer(data);
                    // Color is not set on the factory, so it is applied to the renderer
                    // afterwards.
                    renderer.setColor(color);

                    return renderer;

                }

                @Override
                public StrokesRenderer[] newArray(int size) {
                    return new StrokesRendererImpl[size];
                }
            };

    /**
     * Never null, because the constructor substitutes a new Strokes for null.
     */
    public  final Strokes mStrokes;

    public  final Path mOutline;

    public  float mPenWidth;

    public  int mPentip;

    public  int mColor;

    /**
     * Last value of mStrokes.mChanged seen by getOutline; when the two differ the outline is
     * generated again, and -1 marks an outline never generated here.
     */
    public  int mChanged;

    public StrokesRendererImpl(Strokes data, Path outline) {
        mPenWidth = 1;
        mPentip = 0;
        mColor = 0xff000000;
        mChanged = 0;
        mOutline = outline != null ? outline : new Path();
        mStrokes = data != null ? data : new Strokes();
        // With no outline supplied, mChanged becomes -1 so the first getOutline generates one,
        // unless the strokes' own counter is also -1.
        if (outline == null) {
            mChanged = -1;
        }
    }

    public StrokesRendererImpl(StrokesRendererImpl r) {
        // The new renderer shares r's Strokes and Path objects rather than copying them, so
        // changes made through one show in the other; mChanged is then taken from r, replacing
        // what this() set.
        this(r.mStrokes, r.mOutline);
        mPenWidth = r.mPenWidth;
        mChanged = r.mChanged;
        mPentip = r.mPentip;
        mColor = r.mColor;
    }

    @Override
    public Path getOutline() {
        // Empty strokes empty the outline without updating mChanged.
        if (mStrokes.isEmpty()) {
            if (!mOutline.isEmpty()) {
                mOutline.rewind();
            }
        } else {
            final int changed = mStrokes.mChanged;
            if (changed != mChanged) {
                mChanged = changed;
                // The singleton factory is set to this renderer's width and pen tip before each
                // generation, because other renderers share it. A new width or pen tip alone does
                // not trigger generation; only a changed strokes counter does.
                StrokesFactory factory = StrokesFactory.getInstance();
                factory.setWidth(mPenWidth);
                factory.setPentip(mPentip);
                // Path.set copies the factory's result into mOutline, so callers holding this Path
                // keep the same object.
                mOutline.set(factory.getOutline(mStrokes));
            }
        }
        return mOutline;
    }

    @Override
    public Strokes getData() {
        return mStrokes;
    }

    @Override
    public float getWidth() {
        return mPenWidth;
    }

    @Override
    public void setWidth(float width) {
        mPenWidth = width;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public int getPentip() {
        return mPentip;
    }

    @Override
    public void setPentip(int pentip) {
        mPentip = pentip;
    }

    @Override
    public void setPentip(int pentip, Bitmap bitmap) {
        setPentip(pentip);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        final Path outline = getOutline();
        if (!outline.isEmpty()) {
            // The paint's own color is saved and restored, leaving the caller's Paint as it was.
            final int c = paint.getColor();
            paint.setColor(mColor);
            canvas.drawPath(outline, paint);
            paint.setColor(c);
        }
    }

    @Override
    public RectF getBounds(RectF bounds) {
        // With exact false, computeBounds uses the outline's control points, so the box may be
        // larger than the drawn shape.
        getOutline().computeBounds(bounds, false);
        return bounds;
    }

    @Override
    public StrokesRenderer deepClone() throws CloneNotSupportedException {
        // Strokes.CREATOR reads nothing back, so the points are copied with the copy constructor;
        // the outline is brought up to date first, so it matches the copied strokes.
        StrokesRendererImpl r = new StrokesRendererImpl(new Strokes(mStrokes), new Path(getOutline()));
        // mChanged is not copied and stays 0, so the clone generates a new outline on its first
        // getOutline unless the copied strokes' counter is 0.
        r.mPenWidth = mPenWidth;
        r.mPentip = mPentip;
        r.mColor = mColor;
        return r;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This layout must match what CREATOR reads back.
        dest.writeFloat(getWidth());
        dest.writeInt(getColor());
        dest.writeInt(getPentip());
        if (mStrokes != null) {
            dest.writeByte(PARCEL_HAS_STROKES);
            mStrokes.writeToParcel(dest, flags);
        } else {
            dest.writeByte(PARCEL_NO_STROKES);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

}

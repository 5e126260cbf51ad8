/*
 * Builds pen strokes from touch samples and turns them into drawable outlines and renderers. Each
 * factory owns one StrokesGenerator, the 64-bit or 32-bit kind chosen at construction, and
 * forwards moveTo and lineTo samples to it. Width, pen tip and precision are pushed to the
 * generator and mirrored in fields, while colour lives only in the Paint. Outlines are handed out
 * either as the generator's own Path or as copies, and getRenderer bundles a Strokes snapshot with
 * an outline copy. getInstance keeps a small cache of factories keyed by thread id.
 */
package com.elnovex.epen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;

import com.elnovex.utils.latest.Library;

public class StrokesFactory {
    public final static int PEN_TIP_FOUNTAIN = 0;
    public final static int PEN_TIP_BALLPOINT = 1;
    public final static int PEN_TIP_HAND = 2;
    public final static int PEN_TIP_AUTO = 3;

    public final static int DEFAULT_PEN_COLOR = Color.BLACK;
    public final static int DEFAULT_PEN_TIP = StrokesFactory.PEN_TIP_FOUNTAIN;
    public final static float DEFAULT_PEN_WIDTH = 1f;
    public final static float DEFAULT_PRECISION = 0.25f;

    private static StrokesFactory mFactory = null;
    private static StrokesFactory mFactory1 = null;
    private static StrokesFactory mFactory2 = null;

    private static long mId = -1;
    private static long mId1 = -1;
    private static long mId2 = -1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StrokesGenerator mGenerator;
    private int mPentip = DEFAULT_PEN_TIP;
    private float mPenWidth = DEFAULT_PEN_WIDTH;
    private float mPrecision = DEFAULT_PRECISION;

    /**
     * The generator starts with the same defaults as the mirrored fields, so the getters agree
     * with the native state before any setter runs.
     */
    public StrokesFactory() {
        if (Library.is64bits()) {
            mGenerator = new StrokesGenerator64(mPenWidth, mPentip, mPrecision);
        } else {
            mGenerator = new StrokesGenerator32(mPenWidth, mPentip, mPrecision);
        }
        setColor(DEFAULT_PEN_COLOR);
    }

    public void rewind() {
        mGenerator.rewind();
    }

    public void clear() {
        mGenerator.clear();
    }

    public boolean isEmpty() {
        return mGenerator.isEmpty();
    }

    // Pen
    public float getWidth() {
        return mPenWidth;
    }

    public void setWidth(float width) {
        mGenerator.setWidth(width);
        mPenWidth = width;
    }

    public int getColor() {
        return mPaint.getColor();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public int getPentip() {
        return mPentip;
    }

    /**
     * Only fountain is kept as it is; any other value, including PEN_TIP_HAND (2) and PEN_TIP_AUTO
     * (3), is stored and sent to the generator as PEN_TIP_BALLPOINT (1).
     */
    public void setPentip(int pentip) {
        if (pentip != PEN_TIP_FOUNTAIN) {
            pentip = PEN_TIP_BALLPOINT;
        }

        mGenerator.setPentip(pentip);
        mPentip = pentip;
    }

    public void setPentip(int pentip, Bitmap bitmap) {
        // 笔头图片暂未使用
        setPentip(pentip);
    }

    // Precision
    public float getPrecision() {
        return mPrecision;
    }

    public void setPrecision(float precision) {
        mGenerator.setPrecision(precision);
        mPrecision = precision;
    }

    /**
     * Returns the live Paint, so changing it changes what draw() paints.
     */
    public final Paint getPaint() {
        return mPaint;
    }

    // Stroke
    public void moveTo(float x, float y, float p, long t) {
        mGenerator.moveTo(x, y, p, t);
    }

    public void lineTo(float x, float y, float p, long t) {
        mGenerator.lineTo(x, y, p, t);
    }

    /**
     * Copies the generator's current points into a fresh Strokes and copies its outline with new
     * Path, so the renderer keeps its own snapshot while the generator moves on.
     */
    public StrokesRenderer getRenderer() {
        return getRenderer(mGenerator.getStrokes(new Strokes()), new Path(mGenerator.getOutline()));
    }

    public StrokesRenderer getRenderer(Strokes strokes) {
        if (strokes == null) throw new IllegalArgumentException();
        // With StrokesGenerator32, getOutline(strokes) rewinds the generator and rebuilds its
        // outline from the given strokes, so any stroke in progress on this factory is dropped;
        // the result is copied before use.
        return getRenderer(strokes, new Path(mGenerator.getOutline(strokes)));
    }

    /**
     * Applies the factory's current colour, width and pen tip to the new renderer.
     */
    private StrokesRenderer getRenderer(Strokes strokes, Path outline) {
        StrokesRenderer r = new StrokesRendererImpl(strokes, outline);
        r.setColor(mPaint.getColor());
        r.setWidth(mPenWidth);
        r.setPentip(mPentip);

        return r;
    }

    public Strokes getStrokes(Strokes dst) {
        return mGenerator.getStrokes(dst);
    }

    /**
     * Returns the generator's shared Path without copying, so a later outline request can refill
     * it.
     */
    public Path getOutlineInternal() {
        return mGenerator.getOutline();
    }

    public Path getOutline() {
        return new Path(mGenerator.getOutline());
    }

    public Path getOutline(Strokes strokes) {
        return new Path(mGenerator.getOutline(strokes));
    }

    public Path getOutline(float[] points, float[] pressures, long[] times) {
        return new Path(mGenerator.getOutline(points, pressures, times));
    }

    /**
     * Static, so it touches no factory's generator; it delegates to StrokesRendererImpl.CREATOR.
     */
    public static StrokesRenderer createFromParcel(Parcel in) {
        return StrokesRendererImpl.CREATOR.createFromParcel(in);
    }

    public RectF getDirty(RectF dirty) {
        return mGenerator.getDirty(dirty);
    }

    public RectF getBounds(RectF bounds) {
        return mGenerator.getBounds(bounds);
    }

    /**
     * Skips drawPath when the outline is empty; both reads return the same generator Path.
     */
    public void draw(Canvas canvas) {
        Path outline = mGenerator.getOutline();
        if (!outline.isEmpty()) {
            canvas.drawPath(getOutlineInternal(), mPaint);
        }
    }
    
    /**
     * 按线程缓存最多三个 StrokesFactory 实例；命中时先 rewind 再返回，
     * 否则新建实例并淘汰最早缓存的那个。
     * @return StrokesFactory
     */
    public synchronized static StrokesFactory getInstance() {
        // Looks up the caller's thread id in the three slots; the starting ids of -1 match no
        // thread, because Java thread ids are positive.
        long id = Thread.currentThread().getId();
        if(id == mId) {
            // A hit rewinds the factory before returning it and does not change its place in the
            // cache.
            mFactory.rewind();
            return mFactory;
        }
        if(id == mId1) {
            mFactory1.rewind();
            return mFactory1;
        }
        if(id == mId2) {
            mFactory2.rewind();
            return mFactory2;
        }
        
        // On a miss every slot shifts down and the oldest is dropped: with threads A, B and C
        // cached as (C, B, A), a call from D leaves (D, C, B), and a later call from A builds a
        // new factory and drops B.
        mId2 = mId1;
        mId1 = mId;
        mId = id;
        
        mFactory2 = mFactory1;
        mFactory1 = mFactory;
        mFactory = new StrokesFactory();
        
        return mFactory;
    }
}

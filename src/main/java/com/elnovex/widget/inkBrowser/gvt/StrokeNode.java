/*
 * A ShapeNode for pen strokes that keeps optional raw stroke data alongside the path, builds the
 * path from that data when none exists yet, and fills the path with the stroke color. Moving
 * offsets both the stroke data and the path. Painting uses a shared static fill paint unless
 * setXfermode has created a per-node copy carrying a transfer mode. Paint style cannot be changed,
 * and getNode returns null.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Xfermode;

import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;

public class StrokeNode extends ShapeNode {
    public static final int UNDEFINE_ID = -1;
    public static final int PEN_TIP_FOUNTAIN = 0;
    public static final int PEN_TIP_BALLPOINT = 1;
    
    public StrokeNode() {
        
    }
    
    public StrokeNode(Path path) {
        super(path);
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        // The event fires only when the id actually changes.
        if (this.id != id) {
            this.id = id;
            fireAttrChangedEvent(304);
        }
    }
    
    public void setStrokeStyle(int strokeStyle) {
        // Stores the value without firing any change event.
        this.strokeStyle = strokeStyle;
    }
    
    public int getStrokeStyle() {
        return strokeStyle;
    }
    
    public void setStrokeData(Strokes strokeData) {
        fireGraphicsNodeChangeStarted(48);

        this.strokes = strokeData;
        // The path is built only when none exists, so later stroke data leaves the old outline in
        // place. The outline's thickness comes from mStrokeWidth at this moment, so the width must
        // be set first.
        if (mPath == null && strokeData != null) {
            StrokesFactory factory = StrokesFactory.getInstance();
            factory.setWidth(mStrokeWidth);
            Path path = factory.getOutline(strokeData);
            setShape(path);
        }

        fireAttrChangedEvent(48);
        fireGraphicsNodeChangeCompleted();
    }
    
    public Strokes getStrokeData() {
        return strokes;
    }
    
    @Override
    public void move(float dx, float dy) {
        // This outer started/completed pair wraps the pair fired inside super.move.
        fireGraphicsNodeChangeStarted(48);

        Strokes strokeData = strokes;
        if (strokeData != null) {
            strokeData.offset(dx, dy);
        }
        super.move(dx, dy);
        
        fireGraphicsNodeChangeCompleted();
    }
    
    public void setStyle(Paint.Style style) {
        throw new UnsupportedOperationException(
                "Can't set paint style for a StrokeNode");
    }
    
    public Paint.Style getStyle() {
        return Paint.Style.FILL;
    }
    
    public void viewPaint(Canvas canvas) {
        primitivePaint(canvas);
    }
    
    /**
     * The stroke width is not applied here; it is already built into the filled outline.
     */
    public void primitivePaint(Canvas c) {
        if (mPath == null) {
            return;
        }
        if(xfermodePaint != null) {
            xfermodePaint.setColor(mStrokeColor);
            c.drawPath(mPath, xfermodePaint);
        }
        else {
            synchronized(defaultPaint) {
                defaultPaint.setColor(mStrokeColor);
                c.drawPath(mPath, defaultPaint);
            }
        }
    }

    @Override
    public void setXfermode(Xfermode xfermode) {
        Paint paint = xfermodePaint;
        if (paint == null) {
            // The first call copies the default paint, keeping anti-aliasing and fill style; later
            // calls reuse this node's own paint.
            paint = new Paint(defaultPaint);
        }
        paint.setXfermode(xfermode);
        paint.setColor(mStrokeColor);
        xfermodePaint = paint;
        super.setXfermode(xfermode);
    }

    public int getNodeType() {
        return TYPE_STROKE;
    }
    
    public GraphicsNode getNode(PointF p) {
        // Hit testing is not supported.
        return null;
    }

    private int id = UNDEFINE_ID;
    private int strokeStyle;
    private Strokes strokes;
    private static Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until setXfermode is called; once set, this node stops using the shared paint.
     */
    private Paint xfermodePaint;
    
    static {
        defaultPaint.setStyle(Paint.Style.FILL);
    }
}

/*
 * Draws one Android Path with a single color, stroke width and paint style, and caches two
 * bounding rectangles derived from that path. Every mutator wraps its change between
 * fireGraphicsNodeChangeStarted and fireGraphicsNodeChangeCompleted, and fires an attribute-change
 * event with the same code just before completing. Shape edits mark both cached rectangles dirty
 * through invalidateGeometryCache. getGeometryBounds then recomputes the path's exact bounds on
 * demand, and getPrimitiveBounds widens those by the stroke width plus one. All instances draw
 * through one static Paint.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * 简单的图形结点。以Path对象作为主要的绘制来源，适用于大多数一次性在画布上绘制
 * 的图形。此结点提供了常用属性的一些方法以及拓展方法，方便操作。
 * 如果用其绘制一个有颜色的矩形，或者用于在画布上绘制选择的区域的话，只要简单地
 * 利用Path对象setShape()方法以及几个跟颜色相关的set方法就可以了。
 */
public class ShapeNode extends GraphicsNode {
    /**
     * Null until setShape receives a non-null path; after that the node owns its own copy, and
     * later shapes are copied into the same object.
     */
    public Path mPath;

    /**
     * The stroke width of shape.
     */
    public float mStrokeWidth = DEFAULT_STROKE_WIDTH;
    /**
     * The stroke color of shape.
     */
    public int mStrokeColor = DEFAULT_STROKE_COLOR;
    public Paint.Style mStyle = DEFAULT_PAINT_STYLE;

    public static final float DEFAULT_STROKE_WIDTH = 1f;
    public static final int DEFAULT_STROKE_COLOR = Color.BLACK;
    public static final Paint.Style DEFAULT_PAINT_STYLE = Paint.Style.FILL;
    
    /**
     * One Paint is reused by every ShapeNode, so its color, width and style are reassigned right
     * before each draw.
     */
    private static Paint sharedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /*
     * 由于Path对象通常比较复杂，所以取到它的边框矩形必须进行相对复杂的计算操作，
     * 因此就有geometryBounds这个对象用来替代Path对象的边框矩形，在Path对象发生改变
     * 时，它才会根据新的Path对象更新矩形坐标，否则就可以直接进行使用
     */
    private RectF geometryBounds;

    /**
     * The geometry bounds grown outward on every side by the stroke width plus one; e.g. geometry
     * (10,10,20,20) with width 2 gives (7,7,23,23).
     */
    private RectF primitiveBounds;

    // An invaildating could be a part of other invaliding.
    private static final int DIRTY_PRIMITIVE_BOUNDS = 1 << 16;
    private static final int DIRTY_GEOMETRY_BOUNDS = 1 << 17;
    private static final int DIRTY_ALL_BOUNDS = DIRTY_PRIMITIVE_BOUNDS | DIRTY_GEOMETRY_BOUNDS;

    public ShapeNode() {

    }
    
    public ShapeNode(Path path) {
        setShape(path);
    }

    /**
     * A null path does not clear mPath once it exists; it empties it, so getGeometryBounds then
     * yields an empty rectangle instead of null.
     */
    public void setShape(Path path) {
        fireGraphicsNodeChangeStarted(640);

        if (path != null) {
            if (mPath == null) {
                mPath = new Path(path);
            } else {
                mPath.set(path);
            }
        }
        else if (mPath != null) {
            mPath.reset();
        }

        invalidateGeometryCache();

        fireAttrChangedEvent(640);
        fireGraphicsNodeChangeCompleted();
    }

    public Path getShape() {
        return mPath;
    }
    /**
     * 将结点图形位置进行平移
     * 
     * @param dx 水平方向的位移
     * @param dy 垂直方向的位移
     */
    public void move (float dx, float dy) {
        fireGraphicsNodeChangeStarted(640);

        if (mPath != null) {
            mPath.offset(dx, dy);
        }
        invalidateGeometryCache();

        fireAttrChangedEvent(640);
        fireGraphicsNodeChangeCompleted();
    }
    /**
     * 设置边框的宽度
     * 
     * @param strokeWidth 宽度数值
     */
    public void setStrokeWidth(float strokeWidth) {
        fireGraphicsNodeChangeStarted(656);

        mStrokeWidth = strokeWidth;
        int affects = mDirtyFlags & DIRTY_GEOMETRY_BOUNDS;

        invalidateGeometryCache();
        mDirtyFlags |= affects;

        fireAttrChangedEvent(656);
        fireGraphicsNodeChangeCompleted();
    }
    /**
     * 获取边框的宽度
     * 
     * @return 边框的宽度
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }
    /**
     * 设置边框的颜色
     * 
     * @param color 颜色
     */
    public void setStrokeColor(int color) {
        fireGraphicsNodeChangeStarted(256);

        mStrokeColor = color;

        fireAttrChangedEvent(256);
        fireGraphicsNodeChangeCompleted();
    }
    /**
     * 获取边框的颜色
     * 
     * @return 边框的颜色值
     */
    public int getStrokeColor() {
        return mStrokeColor;
    }
    /**
     * 设置画笔的样式
     * 
     * @param style 画笔的样式
     */
    public void setStyle(Paint.Style style) {
        fireGraphicsNodeChangeStarted(672);

        mStyle = style;

        fireAttrChangedEvent(672);
        fireGraphicsNodeChangeCompleted();
    }
    /**
     * Paint style of shape.
     */
    public Paint.Style getStyle() {
        return mStyle;
    }

    public int getNodeType() {
        return TYPE_SHAPE;
    }

    @Override
    public void primitivePaint(Canvas canvas) {
        // mPath is null for a node built with the no-argument constructor; nothing is drawn then.
        if (mPath == null) {
            return;
        }
        // The paint is shared by all shape nodes, so access is synchronized.
        synchronized(sharedPaint) {
            sharedPaint.setColor(mStrokeColor);
            sharedPaint.setStrokeWidth(mStrokeWidth);
            sharedPaint.setStyle(mStyle);
            canvas.drawPath(mPath, sharedPaint);
        }
    }

    @Override
    public void invalidateGeometryCache() {
        super.invalidateGeometryCache();
        // Both local flags are set after the base invalidation, so the next getGeometryBounds and
        // getPrimitiveBounds calls recompute instead of returning stale rectangles.
        mDirtyFlags |= DIRTY_ALL_BOUNDS;
    }

    @Override
    public RectF getGeometryBounds() {
        if (mPath == null) {
            return null;
        }
        // The same RectF instance is reused and returned, so a caller that edits it alters the
        // cache until the next recompute.
        if ((mDirtyFlags & DIRTY_GEOMETRY_BOUNDS) != 0) {
            if (geometryBounds == null) {
                geometryBounds = new RectF();
            }
            mPath.computeBounds(geometryBounds, true);
            mDirtyFlags &= ~DIRTY_GEOMETRY_BOUNDS;
        }
        return geometryBounds;
    }

    @Override
    public Path getOutline() {
        return mPath;
    }

    @Override
    public RectF getPrimitiveBounds() {
        if (mPath == null) {
            return null;
        }
        if ((mDirtyFlags & DIRTY_PRIMITIVE_BOUNDS) != 0) {
            // Goes through getGeometryBounds so a dirty geometry rectangle is refreshed first; the
            // widened copy never shares storage with it.
            RectF rect1 = getGeometryBounds();
            if (primitiveBounds == null) {
                primitiveBounds = new RectF(rect1);
            }
            else {
                primitiveBounds.set(rect1);
            }
            // A negative inset grows the rectangle, leaving room for the stroke plus a one-pixel
            // margin for anti-aliasing.
            primitiveBounds.inset(-mStrokeWidth - 1, -mStrokeWidth - 1);
            mDirtyFlags &= ~DIRTY_PRIMITIVE_BOUNDS;
        }
        return primitiveBounds;
    }
}

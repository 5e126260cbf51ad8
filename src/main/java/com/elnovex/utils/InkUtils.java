package com.elnovex.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.renderer.impl.InkRenderImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Ink helpers for pages that are not shown: render a page to a bitmap and collect its stroke points.
 * setBitmapTransform arms the transform and density used by the next exportBitmap only.
 */
public final class InkUtils {

    private static Matrix sTransform;
    private static float sDensity = 1f;

    private InkUtils() {
    }

    /** The transform (document to bitmap) and screen density of the next exportBitmap. */
    public static synchronized void setBitmapTransform(Matrix transform, float density) {
        sTransform = transform == null ? null : new Matrix(transform);
        sDensity = density;
    }

    /**
     * Renders the page. A width or height of -1 takes the canvas size of the page (scaled by the
     * armed transform); null when the page has no size.
     */
    public static synchronized Bitmap exportBitmap(int width, int height, RootGraphicsNode root) {
        boolean armed = sTransform != null;
        Matrix transform = armed ? sTransform : new Matrix();
        float density = sDensity;
        sTransform = null;
        sDensity = 1f;
        if (root == null) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            CompositeGraphicsNode focus = root.getFocusNode();
            if (!(focus instanceof CanvasGraphicsNode)) {
                return null;
            }
            float[] size = { ((CanvasGraphicsNode) focus).getCanvasWidth(),
                    ((CanvasGraphicsNode) focus).getCanvasHeight() };
            if (armed) {
                float[] values = new float[9];
                transform.getValues(values);
                size[0] *= values[Matrix.MSCALE_X];
                size[1] *= values[Matrix.MSCALE_Y];
            }
            width = width <= 0 ? Math.round(size[0]) : width;
            height = height <= 0 ? Math.round(size[1]) : height;
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        InkRenderImpl renderer = new InkRenderImpl();
        try {
            renderer.setCacheEnable(false);
            renderer.setInkData(root);
            renderer.setExportTransform(transform);
            renderer.setExportDrawTransform(density);
            return renderer.exportBitmap(new Rect(0, 0, width, height), width, height);
        } finally {
            renderer.dispose();
        }
    }

    /** The strokes of the page, in document order. */
    public static List<StrokesNode> getStrokes(RootGraphicsNode root) {
        List<StrokesNode> strokes = new ArrayList<StrokesNode>();
        if (root != null) {
            collect(root, strokes);
        }
        return strokes;
    }

    /** The points (x, y pairs) of every stroke of the page. */
    public static List<float[]> allStrokesPoints(RootGraphicsNode root) {
        List<float[]> points = new ArrayList<float[]>();
        for (StrokesNode stroke : getStrokes(root)) {
            float[] p = stroke.getPoints();
            if (p != null && p.length > 0) {
                points.add(p);
            }
        }
        return points;
    }

    private static void collect(CompositeGraphicsNode parent, List<StrokesNode> out) {
        java.util.ListIterator<GraphicsNode> it = parent.listIterator();
        while (it.hasNext()) {
            GraphicsNode node = it.next();
            if (node instanceof StrokesNode) {
                out.add((StrokesNode) node);
            } else if (node instanceof CompositeGraphicsNode) {
                collect((CompositeGraphicsNode) node, out);
            }
        }
    }
}

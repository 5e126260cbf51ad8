package com.elnovex.widget.inkEditor.shapes;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;

import java.util.HashSet;

/**
 * Helpers of the shape tools: node geometry in document space (or view space when a canvas is
 * given), point mapping, the angle of a turn, and undoable actions.
 */
public class ShapeToolkit {

    private ShapeToolkit() {
    }

    /**
     * The node's bounds in document space, as a new rectangle; null when it has none.
     */
    public static RectF getNodeBounds(GraphicsNode node) {
        RectF b = node.getGlobalBounds();
        return b == null ? null : new RectF(b);
    }

    public static RectF getNodeGeometryBounds(GraphicsNode node) {
        RectF b = node.getGlobalGeometryBounds();
        return b == null ? null : new RectF(b);
    }

    /**
     * The node's geometry bounds in the canvas's view coordinates.
     */
    public static RectF getNodeGeometryBounds(InkCanvas canvas, GraphicsNode node) {
        RectF b = getNodeGeometryBounds(node);
        if (b == null) {
            b = new RectF();
        }
        canvas.mViewMatrix.mapRect(b);
        return b;
    }

    /**
     * The node's outline in document space, as a new path (empty when it has none).
     */
    public static Path getNodeOutline(GraphicsNode node) {
        Path outline = node.getGlobalOutline();
        return outline == null ? new Path() : new Path(outline);
    }

    public static void mapPoint(float x, float y, Matrix matrix, PointF result) {
        float[] p = {x, y};
        if (matrix != null) {
            matrix.mapPoints(p);
        }
        result.set(p[0], p[1]);
    }

    /**
     * The sine (x) and cosine (y) of the angle turned about center from start to end.
     */
    public static PointF getAngleSincos(PointF center, PointF start, PointF end) {
        double a0 = Math.atan2(start.y - center.y, start.x - center.x);
        double a1 = Math.atan2(end.y - center.y, end.x - center.x);
        double angle = a1 - a0;
        return new PointF((float) Math.sin(angle), (float) Math.cos(angle));
    }

    /**
     * The registered shape tool that handles the node's type.
     */
    public static AbstractShape getShapeModule(InkContext context, GraphicsNode node) {
        for (AbstractShape shape : context.getShapeModules()) {
            if (shape.isElementTypeSupported(node)) {
                return shape;
            }
        }
        return null;
    }

    /**
     * An action made by redo and taken back by undo.
     */
    public static UndoRedoAction getUndoRedoAction(String label, Runnable redo, Runnable undo,
            HashSet<GraphicsNode> nodes) {
        return new UndoRedoAction(label, redo, undo, redo, nodes);
    }

    /**
     * An action made the first time by execute, taken back by undo and made again by redo.
     */
    public static UndoRedoAction getUndoRedoAction(String label, Runnable execute, Runnable undo,
            Runnable redo, HashSet<GraphicsNode> nodes) {
        return new UndoRedoAction(label, execute, undo, redo, nodes);
    }
}

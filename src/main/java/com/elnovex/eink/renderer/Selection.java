package com.elnovex.eink.renderer;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;

/**
 * Geometry of rendered nodes as seen from the whole document.
 */
public interface Selection {

    /**
     * The matrix mapping the renderer's local coordinates to document coordinates: its own
     * transform and those of all its ancestors. With withView the view transform is appended, so
     * the result maps to the screen.
     */
    Matrix getNodeGlobalTransform(GraphicsNodeRenderer renderer, boolean withView);

    /** As above, for the renderer of the node; identity when the node has no renderer. */
    Matrix getNodeGlobalTransform(GraphicsNode node, boolean withView);

    /** Decides which nodes a selection query may return. */
    interface Filter {
        boolean onSelect(GraphicsNode node);
    }

    /** The top-most accepted node whose document bounds contain the point, or null. */
    GraphicsNode getNode(PointF point, Filter filter);

    /** Accepted nodes whose document bounds meet the area, in document order. */
    NodeSequence getIntersectingNodes(RectF area, Filter filter);

    /** Accepted nodes with more than half of their document bounds inside the area. */
    NodeSequence getMostlyInAreaNodes(RectF area, Filter filter);

    boolean isNodeEntirelyInArea(GraphicsNode node, RectF area);

    /** Whether the node's bounds, mapped by matrix, meet the region. */
    boolean isNodeIntersecting(GraphicsNode node, Region region, Matrix matrix);
}

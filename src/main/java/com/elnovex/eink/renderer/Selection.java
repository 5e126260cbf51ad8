package com.elnovex.eink.renderer;

import android.graphics.Matrix;

import com.elnovex.eink.data.GraphicsNode;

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
}

package com.elnovex.widget.ui.painter;

import android.graphics.Matrix;

import com.elnovex.widget.ui.shape.SelectionItem;

/**
 * Preview of a selection being moved or resized: the selected bounds under the origin, action and
 * view transforms, with the four transformed corners.
 */
public abstract class ActionPainter extends com.elnovex.widget.inkEditor.selection.ActionPainter {

    /**
     * Applies the drag's matrix for the handle being dragged; the matrix is already equal-scaled
     * by the caller when equalScale is set.
     */
    public void setActionTransform(SelectionItem item, Matrix matrix, boolean equalScale) {
        setActionTransform(matrix, false);
        invalidateSelf();
    }
}

package com.elnovex.eink.renderer;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;

import java.util.ListIterator;

/**
 * A renderer that holds child renderers.
 */
public interface CompositeGraphicsNodeRenderer extends GraphicsNodeRenderer {

    ListIterator<GraphicsNodeRenderer> listIterator();

    /** A child reports its dirty region, in this renderer's space. */
    void invalidateChild(GraphicsNodeRenderer child, RectF rect);

    void getChildPosition(GraphicsNode child, Matrix reuse);
}

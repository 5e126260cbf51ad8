package com.elnovex.eink.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;

/**
 * Draws one graphics node of the ink document and keeps its own copy of the node's attributes.
 */
public interface GraphicsNodeRenderer {

    void setData(GraphicsNode data);

    void setDefaultAttributes(Object[] attributes);

    void draw(Canvas canvas);

    /** Called before drawing so that bounds can be measured first. */
    void prepareDraw();

    RectF measure(boolean containObscuredArea, boolean containHideArea);

    void dispose();

    void setOnInvalidateListener(OnInvalidateListener listener);

    void invalidate();

    void invalidate(RectF bounds);

    CompositeGraphicsNodeRenderer getParent();

    <T> T[] getAttributes(Class<T> klass);

    <T> T getAttribute(Class<T> type);

    void setAttributes(Object[] attributes);

    void setAttribute(Object attribute);

    void replaceAttributes(Object[] attributes);

    void removeAttribute(Object attribute);

    Path getOutline();

    /** 1 shows the node, any other value hides it, apart from its Visibility attribute. */
    void setVisibleNotByAttribute(int visibleStatus);

    void setValue(Integer value);
}

package com.elnovex.widget.inkBrowser.cache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.content.ink.impl.RendererImpl;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.event.GraphicsNodeInvalidateHandler;

/**
 * How an ink browser draws its ink: it follows the ink's node tree and the renderer's transform,
 * and asks its callback to redraw the screen areas that changed.
 */
public interface Cache extends GraphicsNodeInvalidateHandler, RendererImpl.Listener,
        InkObject.GVTSwitchListener {

    interface Callback {
        void invalidate(RectF dirtyRect);
    }

    void setRenderer(RendererImpl renderer);

    void setCallback(Callback callback);

    void setCanvasSize(int width, int height);

    void setViewport(Rect rect);

    void setData(InkObject data);

    void draw(Canvas canvas);

    Bitmap exportBitmap(Rect bounds);

    void invalidate(GraphicsNode node);

    void dispose();
}

package com.elnovex.eink.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.cache.Cache;
import com.elnovex.cache.Transform;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.util.Disposable;

import java.io.File;

/**
 * Renderer for a tree of ink nodes; it also acts as a cache transform and must be disposed when no
 * longer needed.
 */
public interface InkRenderer extends Transform, Disposable {
    
    void setInkData(RootGraphicsNode inkDataNode);
    
    void setScreenDensity(float density);

    void setCache(Cache cache);
    
    /**
     * Sizes the render cache by entry count and by total pixel count.
     */
    void setCacheSize(int cacheSize, int pixelCount);
    
    void setCacheEnable(boolean enable);
    
    void setWindowBound(Rect bound);
    
    /**
     * Sets the region of the document currently shown; draw renders against this viewport.
     */
    void setViewPort(Rect viewportRect);
    
    void setDocSize(int docWidth, int docHeight);
    
    /**
     * Called to inform the renderer to pre-process the ink data before it's
     * drawn onto canvas.
     */
    void prepareDraw();
    
    LayoutInfo getLayoutInfo(GraphicsNode textBlock);
    
    GraphicsNodeRenderer getGraphicsNodeRenderer(GraphicsNode n);
    
    /**
     * Passes the value to the renderers of the given nodes found under the renderer of n.
     */
    void setGraphicsNodeValue(GraphicsNode n, NodeSequence nodes, Integer value);
    
    /**
     * Changes visibility of the given nodes without changing their visibility attribute.
     */
    void setGraphicsNodeVisible(NodeSequence nodes, Integer value);
    
    void setDefaultAttributes(Object[] values);
    
    /**
     * Render ink data on canvas.
     * 
     * @param canvas The canvas to draw onto.
     */
    void draw(Canvas canvas);
    
    Bitmap exportBitmap(Rect bound);
    
    Bitmap exportBitmap(Rect bound, String mimetype, String filePath);
    
    /**
     * Exports the given region, scaled to fit within maxWidth by maxHeight.
     */
    Bitmap exportBitmap(Rect bound, int maxWidth, int maxHeight);
    
    boolean exportBitmapToFile(Rect bound, int maxWidth, int maxHeight, File out);
    
    /**
     * Sets the {@link OnInvalidateListener} of this renderer.
     * 
     * @param listener The listener to set on the renderer.
     */
    void setOnInvalidateListener(OnInvalidateListener listener);
    
    /**
     * Notifies that some "dirty" regions on document should be drawn again.
     * 
     * @param localDirtyRect The dirty region on document.
     */
    void onInvalidate(RectF localDirtyRect);
    
    /**
     * Returns the node's extent, optionally including the stroke width.
     */
    RectF measure(GraphicsNode node, boolean withStroke);
    
    Path getOutline(GraphicsNode node);
    
    Selection getSelection();
    
    /**
     * Creates a fresh renderer for the node, unlike getGraphicsNodeRenderer which looks up an
     * existing one.
     */
    GraphicsNodeRenderer newGraphicsNodeRenderer(GraphicsNode node);
    
    void setExportDrawTransform(float scale);
}

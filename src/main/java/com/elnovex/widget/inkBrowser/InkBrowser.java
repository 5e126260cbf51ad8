/*
 * Displays an ink's node tree through the renderer's document-to-screen transform, and answers hit
 * tests given in screen coordinates by mapping them back to document space. With a cache, which
 * the constructor creates by default, the cache receives the ink and draws it. Without one, the
 * browser registers itself on the tree as invalidate handler and GVT switch listener and paints
 * the tree directly. Tree changes arrive as document-space rectangles, are mapped to screen space
 * and passed to the listener, which also hears of ink and renderer changes.
 */
package com.elnovex.widget.inkBrowser;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.content.ink.impl.RendererImpl;
import com.elnovex.pennable.widget.PennableLayout;
import com.elnovex.widget.inkBrowser.cache.Cache;
import com.elnovex.widget.inkBrowser.cache.FullCache;
import com.elnovex.widget.inkBrowser.gvt.CanvasGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.RootGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.event.GraphicsNodeInvalidateHandler;

import java.util.ArrayList;

/**
 * Shows an ink: draws its node tree through the renderer's document-to-screen transform, either
 * from a bitmap cache (DrawMode.Cache) or straight onto the view's canvas, and finds the nodes
 * under screen points and areas.
 */
public class InkBrowser implements Cache.Callback, GraphicsNodeInvalidateHandler,
        InkObject.GVTSwitchListener {

    public InkObject mInk;

    public RendererImpl mRenderer = new RendererImpl();

    /**
     * Non-null only in DrawMode.Cache. Whether it is set decides both the drawing path in draw and
     * whether attachInk hooks the tree itself.
     */
    public Cache mCache;

    private InkBrowserListener mListener;

    private PennableLayout.DrawMode mDrawMode;

    /**
     * Viewport and canvas size are kept even without a cache, so that a cache made later by
     * setDrawMode starts with them. A zero size means setCanvasSize has not run yet.
     */
    private final Rect mViewport = new Rect();

    private int mCanvasWidth;

    private int mCanvasHeight;

    public InkBrowser() {
        // mDrawMode is still null here, so the equality check in setDrawMode cannot return early
        // and a FullCache is created.
        setDrawMode(PennableLayout.DrawMode.Cache);
    }

    public void setInkBrowserListener(InkBrowserListener listener) {
        mListener = listener;
    }

    /**
     * Tells the listener of the current renderer and ink, as if both had just been set.
     */
    public void fireUpdate() {
        if (mListener == null) {
            return;
        }
        mListener.onRendererChange(this, null, mRenderer);
        if (mInk != null) {
            mListener.onInkChange(this, null, mInk);
        }
        mListener.onRendererModified(this);
    }

    public InkObject getInk() {
        return mInk;
    }

    public void setInk(Ink ink) {
        InkObject old = mInk;
        if (old == ink) {
            return;
        }
        // Detaches this browser from the old ink's switch events and tree invalidation before the
        // new ink takes its place.
        if (old != null) {
            old.removeGVTSwitchListener(this);
            RootGraphicsNode tree = old.getGVTTree();
            if (tree != null) {
                tree.setInvalidateHandler(null);
            }
        }
        // Because of this cast, an Ink that is not an InkObject throws ClassCastException.
        mInk = (InkObject) ink;
        attachInk();
        // When ink is null the listener is not told, although the old ink has been detached and a
        // full redraw is still requested.
        if (mListener != null && mInk != null) {
            mListener.onInkChange(this, old, mInk);
        }
        flush();
    }

    private void attachInk() {
        if (mInk == null) {
            return;
        }
        // In cache mode the cache receives the ink and the browser does not register on the tree.
        // Otherwise the browser hooks the tree itself, so that tree changes reach invalidate.
        if (mCache != null) {
            mCache.setData(mInk);
        } else {
            mInk.addGVTSwitchListener(this);
            RootGraphicsNode tree = mInk.getGVTTree();
            if (tree != null) {
                tree.setInvalidateHandler(this);
            }
        }
    }

    public RendererImpl getRenderer() {
        return mRenderer;
    }

    /**
     * Cache draws the ink from a bitmap kept up to date with the changes; NoCache paints the tree
     * on every draw.
     */
    public void setDrawMode(PennableLayout.DrawMode drawMode) {
        if (mDrawMode == drawMode) {
            return;
        }
        mDrawMode = drawMode;
        if (mCache != null) {
            mCache.dispose();
            mCache = null;
        }
        if (drawMode == PennableLayout.DrawMode.Cache) {
            mCache = new FullCache();
            mCache.setRenderer(mRenderer);
            mCache.setCallback(this);
            mCache.setViewport(mViewport);
            if (mCanvasWidth > 0 && mCanvasHeight > 0) {
                mCache.setCanvasSize(mCanvasWidth, mCanvasHeight);
            }
        }
        // Hands the current ink to the new cache, or in NoCache mode hooks its tree directly.
        attachInk();
    }

    public boolean isReady() {
        return mInk != null && mInk.isReady();
    }

    /**
     * A new empty document with a page of the given size; an ink is made when there is none.
     */
    public void newDocument(int width, int height) {
        if (mInk == null) {
            setInk(new InkObject());
        }
        mInk.newDocument(width, height);
        setCanvasSize(width, height);
        if (mListener != null) {
            mListener.onRendererModified(this);
        }
    }

    public void setCanvasSize(int width, int height) {
        mCanvasWidth = width;
        mCanvasHeight = height;
        if (mCache != null) {
            mCache.setCanvasSize(width, height);
        }
        // With no ink or no page node yet, only the stored size and the cache are updated.
        CanvasGraphicsNode page = mInk == null ? null : mInk.getCanvasNode();
        if (page != null) {
            page.setCanvasSize(width, height);
        }
    }

    public void setViewport(Rect viewport) {
        mViewport.set(viewport);
        if (mCache != null) {
            mCache.setViewport(viewport);
        }
    }

    public void draw(Canvas canvas) {
        if (!isReady()) {
            return;
        }
        if (mCache != null) {
            mCache.draw(canvas);
        } else {
            // The tree paints in document coordinates, so the canvas is mapped by the
            // document-to-screen transform for the paint and restored afterwards.
            canvas.save();
            canvas.concat(mRenderer.getDoc2ScreenTransform());
            mInk.getGVTTree().paint(canvas);
            canvas.restore();
        }
    }

    /**
     * Everything is drawn again.
     */
    public void flush() {
        if (mCache != null) {
            mCache.invalidate((RectF) null);
        }
        invalidate((RectF) null);
    }

    public void copyScale(PointF scale) {
        mRenderer.copyScale(scale);
    }

    public void copyViewTransform(Matrix matrix) {
        matrix.set(mRenderer.getDoc2ScreenTransform());
    }

    public void dispose() {
        if (mCache != null) {
            // After dispose there is no cache and no listener, so a later draw takes the direct
            // path and invalidate does nothing.
            mCache.dispose();
            mCache = null;
        }
        if (mInk != null) {
            mInk.removeGVTSwitchListener(this);
            RootGraphicsNode tree = mInk.getGVTTree();
            if (tree != null) {
                tree.setInvalidateHandler(null);
            }
        }
        mListener = null;
    }

    // ------------------------------------------------------------ redraw

    /**
     * A change in the tree, in document space: the screen area over it is drawn again.
     */
    @Override
    public void invalidate(RectF docArea) {
        if (mListener == null) {
            return;
        }
        RectF screen;
        if (docArea == null) {
            // A null area means the whole page. Sizes are clamped to at least 1 so the rectangle
            // is never empty; a 0 by 0 canvas gives (0, 0, 1, 1).
            screen = new RectF(0, 0, Math.max(mCanvasWidth, 1), Math.max(mCanvasHeight, 1));
        } else {
            screen = new RectF(docArea);
            // mapRect yields the bounding box of the transformed rectangle, so under rotation the
            // screen area is larger than the changed area.
            mRenderer.getDoc2ScreenTransform().mapRect(screen);
        }
        mListener.invalidate(screen);
    }

    @Override
    public void onSwitchStarted() {
        // The tree current when the switch starts is unhooked, so its changes during the switch do
        // not reach the listener.
        RootGraphicsNode tree = mInk.getGVTTree();
        if (tree != null) {
            tree.setInvalidateHandler(null);
        }
    }

    @Override
    public void onSwitchCompleted() {
        RootGraphicsNode tree = mInk.getGVTTree();
        // The tree current after the switch is hooked only in NoCache mode. In either mode the
        // whole page is then redrawn.
        if (tree != null && mCache == null) {
            tree.setInvalidateHandler(this);
        }
        invalidate((RectF) null);
    }

    // ------------------------------------------------------------ hit tests (screen coordinates)

    private CanvasGraphicsNode getPage() {
        return isReady() ? mInk.getCanvasNode() : null;
    }

    private PointF toDoc(PointF screen) {
        float[] p = {screen.x, screen.y};
        mRenderer.getScreen2DocTransform().mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    public GraphicsNode getShapeNode(PointF screenPoint) {
        CanvasGraphicsNode page = getPage();
        return page == null ? null : page.getNode(toDoc(screenPoint));
    }

    public GraphicsNode getShapeNodeExceptThat(PointF screenPoint, int[] exceptTypes) {
        CanvasGraphicsNode page = getPage();
        return page == null ? null : page.getNodeExceptThat(toDoc(screenPoint), exceptTypes);
    }

    /**
     * The nodes lying mostly inside a screen rectangle.
     */
    public ArrayList<GraphicsNode> getShapeNodes(RectF screenArea) {
        ArrayList<GraphicsNode> nodes = new ArrayList<GraphicsNode>();
        CanvasGraphicsNode page = getPage();
        if (page != null) {
            RectF area = new RectF(screenArea);
            mRenderer.getScreen2DocTransform().mapRect(area);
            page.getNodesMostlyInArea(area, nodes);
        }
        return nodes;
    }

    /**
     * The nodes a screen path comes within tolerance of.
     */
    public ArrayList<GraphicsNode> getIntersectingNodes(Path screenPath, int tolerance) {
        ArrayList<GraphicsNode> nodes = new ArrayList<GraphicsNode>();
        CanvasGraphicsNode page = getPage();
        if (page == null) {
            return nodes;
        }
        Path path = new Path(screenPath);
        // The tolerance below is applied in document units: at a document-to-screen scale of 2, a
        // tolerance of 10 reaches 20 screen pixels.
        path.transform(mRenderer.getScreen2DocTransform());
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        bounds.inset(-tolerance, -tolerance);
        Rect clip = new Rect();
        bounds.roundOut(clip);
        // The path drawn with a pen twice the tolerance wide.
        Paint pen = new Paint();
        pen.setStyle(Paint.Style.STROKE);
        pen.setStrokeWidth(tolerance * 2);
        pen.setStrokeCap(Paint.Cap.ROUND);
        pen.setStrokeJoin(Paint.Join.ROUND);
        Path outline = new Path();
        // getFillPath turns the centre line into a filled outline, a band tolerance wide on each
        // side of the path.
        pen.getFillPath(path, outline);
        Region region = new Region();
        region.setPath(outline, new Region(clip));
        // If the outline gives an empty region, the clip box is used instead. For a single point
        // at (50, 50) with tolerance 5, that box runs from (45, 45) to (55, 55).
        if (region.isEmpty()) {
            region.set(clip);
        }
        page.getIntersectingNodes(region, nodes);
        return nodes;
    }

    /**
     * Shows or hides a node on screen only (while the editor draws a preview of it); the
     * document keeps it as it is.
     */
    public void showShapeNode(GraphicsNode node, boolean show) {
        if (node == null) {
            return;
        }
        // Notifications are muted only around setVisible and then restored to their prior state.
        // The explicit invalidate then requests the redraw.
        boolean notify = node.mNotifyEnable;
        node.setNotifyEnable(false);
        node.setVisible(show);
        node.setNotifyEnable(notify);
        node.invalidate();
        if (mCache != null) {
            mCache.invalidate((RectF) null);
        }
    }
}

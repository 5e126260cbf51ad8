/*
 * Draws a tree of graphics nodes onto an Android Canvas through one renderer per node, kept in a
 * map keyed by node and shared with the root renderer. setInkData installs a root, builds its
 * renderer, registers an event listener on it and, if caching is enabled, sets up a cache whose
 * draw callback runs drawContent. Model events are turned into dirty rectangles that go to
 * onInvalidate, which hands them to the cache or, without one, to the invalidate listener. Pan,
 * rotate and scale change viewMatrix and invalidate the whole canvas. The export methods draw a
 * document rectangle into a new bitmap or a PNG file.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.cache.Cache;
import com.elnovex.cache.impl.CacheFactory;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.event.AttributeEvent;
import com.elnovex.eink.data.event.BeforeChangedEvent;
import com.elnovex.eink.data.event.Event;
import com.elnovex.eink.data.event.EventListener;
import com.elnovex.eink.data.event.EventTarget;
import com.elnovex.eink.data.event.MutationEvent;
import com.elnovex.eink.data.impl.CanvasGraphicsNodeImpl;
import com.elnovex.eink.data.impl.event.MutationEventImpl;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.renderer.LayoutInfo;
import com.elnovex.eink.renderer.OnInvalidateListener;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.util.NotImplementedException;
import com.elnovex.utils.latest.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class InkRenderImpl implements InkRenderer {
	
	/**
	 * Filled starting from createRootRenderer and handed to the root renderer through setHashMap;
	 * measure, getOutline and getLayoutInfo return null for a node with no entry here.
	 */
	private HashMap<GraphicsNode, GraphicsNodeRenderer> renderers = new HashMap<GraphicsNode, GraphicsNodeRenderer>();
	public RootGraphicsNode rootNode;
	private RootGraphicsNodeRI rootRenderer;
    /**
     * Handed to the root renderer on every prepareDraw; during an armed export it is temporarily
     * replaced by exportPaint.
     */
    private InkPaint paint = new InkPaint(Paint.ANTI_ALIAS_FLAG);
    private InkPaint exportPaint = new InkPaint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Maps document coordinates to view coordinates; docMatrix is only a scratch holder for its
	 * inverse, refreshed by getDocTransform.
	 */
	private Matrix viewMatrix = new Matrix();
	private Matrix docMatrix = new Matrix();
	/**
	 * Matrixes used for rendering an exported bitmap.
	 */
	private Matrix exportMatrix = new Matrix();
	private Matrix exportDrawMatrix = new Matrix();
	
	/**
	 * Set by setCacheSize and used by onInvalidate(null) as the full-canvas area; while both are 0
	 * that area is empty.
	 */
	private int canvasWidth=0;
	private int canvasHeight=0;
	private Selection selection;
    private Cache cache;
    private OnInvalidateListener invalidateListener;
    /**
     * Set by setExportDrawTransform and cleared by the next exportBitmap(Rect, int, int), so one
     * arming affects exactly one export.
     */
    private boolean exporting = false;
    /**
     * The renderer uses its own paint. During the exporting process the current 
     * paint is saved in this variable.
     */
    private InkPaint savedPaint;
    /**
     * Holds exportPaint's density from before setExportDrawTransform changed it, so the export can
     * put it back.
     */
    private float savedScreenDensity = 2.0F;
	
	
	/**
	 * Each event starts with an empty rect that the matching handler grows; event types other than
	 * the four handled leave it empty, and an empty rect causes no invalidation.
	 */
	private EventListener eventListener = new EventListener(){

		@Override
		public void handleEvent(Event event) {
			RectF rect = new RectF();
			switch(event.getEventType()){
			case 5:
				handleAttributeNodes((AttributeEvent)event, rect);
				break;				
			case 2:
				handleMutation((MutationEvent)event, rect);

				break;
			case 4:
				handleBeforeChanged((BeforeChangedEvent)event, rect);
				break;
			case 1:
				handleAttributeNode((AttributeEvent)event, rect);
				break;
			}
			Log.print("refresh","Start-- InkRenderer handleEvent event.getType = "+event.getEventType()+", rect = "+rect.toString());
			if(!rect.isEmpty()){
				onInvalidate(rect);		
			}
		}
	};

	public InkRenderImpl() {
	}	
	
	/**
	 * An existing cache is cleared and reused instead of being replaced. The callback forwards the
	 * cache's invalidations to the listener and its draws to drawContent, which, unlike the
	 * uncached path in draw, does not concatenate viewMatrix.
	 */
	private void initCache() {
        if (cache == null) {
            cache = CacheFactory.getInstance(0);
        } else {
            cache.clear();
        }
        cache.setTransform(this);
        cache.setCallback(new Cache.Callback() {
            @Override
            public void onInvalidate(RectF rect) {
                if (invalidateListener != null) {
                    invalidateListener.onInvalidate(rect);
                }
            }

            @Override
            public void onDraw(Canvas canvas) {
                drawContent(canvas);
            }
        });		
	}
	   
    /**
     * Unions each node's renderer bounds as measure(true, false) returns them, without mapping
     * them through the global or view transforms; nodes with no renderer are skipped.
     */
    private void measureNodes(RectF bounds, NodeSequence nodeseq) {
        if (bounds == null || nodeseq == null) {
            return;
        }

        int length = nodeseq.length();
        for (int i=0; i<length; i++) {
            GraphicsNode node = nodeseq.nodeAt(i);
            GraphicsNodeRenderer renderer = getGraphicsNodeRenderer(node);
            if (renderer != null) {
                RectF nodeBounds = renderer.measure(true, false);
                if (nodeBounds != null) {
                    bounds.union(nodeBounds);
                }
            }
        }
    }
	
    /**
     * prepareDraw runs first so the refreshed renderers measure with the current paint.
     */
    private void measureNodesForChange(RectF bounds, NodeSequence nodeseq) {
        if (bounds == null || nodeseq == null) {
            return;
        }
        
        prepareDraw();

        int length = nodeseq.length();
        for (int i=0; i<length; i++) {
            GraphicsNode node = nodeseq.nodeAt(i);
            GraphicsNodeRenderer renderer = getGraphicsNodeRenderer(node);
            if (renderer != null) {
                ((GraphicsNodeRI) renderer).setDataAndInvalidate(node);
                // Measures the whole parent so its layout around the changed node is covered, e.g.
                // a changed child of a paragraph invalidates the paragraph's area; a node directly
                // under a canvas, or with no parent, is measured alone.
                GraphicsNode parent = node.getParent();
                if (parent == null || parent instanceof CanvasGraphicsNodeImpl) {
                    parent = node;
                }
                RectF nodeBounds = measure(parent, true);
                if (nodeBounds != null) {
                    bounds.union(nodeBounds);
                }
            }
        }
    }
    
    /**
     * No renderer data is refreshed here, so the rect covers where the affected nodes are drawn at
     * the moment of the event.
     */
    private void handleBeforeChanged(BeforeChangedEvent evt, RectF rect) {
        GraphicsNode parent = evt.getParent();
        if (parent instanceof CanvasGraphicsNodeImpl) {
            // 在Canvas中添加，修改，删除的，即是改变的节点。
            NodeSequence nodeseq = evt.getChangingNodes();
            measureNodes(rect, nodeseq);
        } else {
            RectF parentrect = measure(parent, true);
            if (parentrect != null) {
                rect.union(parentrect);
            }        
        }
    }
	
    private void handleAttributeNodes(AttributeEvent evt, RectF rect) {
        NodeSequence nodeseq = evt.getChangingNodes();
        if(nodeseq == null) {
            return;
        }
        measureNodesForChange(rect, nodeseq);
	}
        
    /**
     * Same parent promotion as measureNodesForChange, except that a null parent keeps the node
     * itself; prepareDraw runs after the renderer's data is refreshed and before measuring.
     */
    private void handleAttributeNode(AttributeEvent evt, RectF rect) {
        GraphicsNode node = evt.getChangeNode();
        if (node == null) {
            return;
        }
        
        GraphicsNodeRenderer renderer = getGraphicsNodeRenderer(node);
        if (renderer != null) {
            ((GraphicsNodeRI) renderer).setDataAndInvalidate(node);
        }
        prepareDraw();
        GraphicsNode parent = node.getParent();

        if (parent != null && !(parent instanceof CanvasGraphicsNodeImpl)) {
            node = parent;
        }
        RectF rectF = measure(node, true);
        if (rectF != null) {
            rect.union(rectF);
        }
    }
        
    /**
     * Nothing happens when the parent has no composite renderer. Types 1, 2 and 5 change the tree,
     * run prepareDraw, then measure the new nodes; type 4 measures the old nodes before replacing
     * them and the new ones after, so both areas are invalidated; type 3 measures the old nodes
     * before removeNodes runs, so the rect covers the area they occupied.
     */
    private void handleMutation(MutationEvent evt, RectF rect) {
    	NodeSequence newNodes = evt.getNewChildrenChanged();
    	NodeSequence oldNodes = evt.getOldChildrenChanged();
    	GraphicsNode parent = evt.getParent();

    	CompositeGraphicsNodeRI composite = findCompositeRenderer(evt);

    	switch (evt.getChangedType()) {
    	case 1:
    		if (composite != null) {
	    		composite.addNodes(newNodes);
	    		prepareDraw();
	    		measureAfterMutation(parent, composite, newNodes, rect);
    		}
    		break;
    	case 2:
    		GraphicsNode node = evt.getReferenceNode();
    		if (composite != null) {
	    		composite.insertNodes(node, newNodes);
	    		prepareDraw();
	    		measureAfterMutation(parent, composite, newNodes, rect);
    		}
    		break;
    	case 5:
    		if (composite != null) {
	    		composite.insertNodesAt(newNodes, evt.getHashNodes());
	    		prepareDraw();
	    		measureAfterMutation(parent, composite, newNodes, rect);
    		}
    		break;
    	case 4:
    		if (composite != null) {
	    		measureAfterMutation(parent, composite, oldNodes, rect);
	    		composite.replaceNodes(oldNodes, newNodes);
	    		prepareDraw();
	    		measureAfterMutation(parent, composite, newNodes, rect);
    		}
    		break;
    	case 3:
    		if (composite != null) {
	    		measureAfterMutation(parent, composite, oldNodes, rect);
	    		composite.removeNodes(oldNodes);
	    		prepareDraw();
    		}
    		break;
    	}
            
    }

    /**
     * Expects the event to be a MutationEventImpl; returns null when the parent's renderer is not
     * composite.
     */
    private CompositeGraphicsNodeRI findCompositeRenderer(MutationEvent evt) {
        GraphicsNode parent = ((MutationEventImpl)evt).getParent();
        GraphicsNodeRenderer renderer = getGraphicsNodeRenderer(parent);
        return renderer instanceof CompositeGraphicsNodeRI ? (CompositeGraphicsNodeRI)renderer : null;
    }
        
    /**
     * Maps the renderer's bounds through its global transform and then the view matrix, and adds
     * them into rect. With no bounds it adds nothing.
     */
    private void measureRenderer(RectF rect, GraphicsNodeRenderer renderer) {
        Matrix matrix = getSelection().getNodeGlobalTransform(renderer,false);
        matrix.postConcat(viewMatrix);
        RectF r = renderer.measure(true, true);
        RectF clone = new RectF();
        
        if (r != null) {
            clone.set(r);
        }
        matrix.mapRect(clone);
        
        rect.union(clone);
    }
        
    /**
     * Outside a canvas the whole parent renderer is invalidated, and for a paragraph parent the
     * renderer one level above it, so text reflow around the change is covered; directly under a
     * canvas only the listed nodes are measured.
     */
    private void measureAfterMutation(GraphicsNode parent, GraphicsNodeRenderer parentRenderer, NodeSequence ns, RectF rect) {
        if (!(parent instanceof CanvasGraphicsNode)) {
            if (parent instanceof ParagraphNode) {
                parentRenderer = parentRenderer.getParent();
            }
            measureRenderer(rect, parentRenderer);    
        } else {
            measureNodes(rect, ns);
        }    
    }
        
    @Override
    public void setInkData(RootGraphicsNode rootNode){
    	if(rootNode!=this.rootNode){   		
    		this.rootNode = rootNode;
    		createRootRenderer();
    		if(this.rootNode!=null)
    			((EventTarget) this.rootNode).addEventListener(eventListener, true);    		  
    		

    		if (cacheEnabled) {
    		    initCache();
    		}
    	}
    }
    
    @Override
    public void setViewPort(Rect rect) {
        RectF rf = new RectF(rect);
        Rect r = new Rect();
        rf.roundOut(r);
        if (cache != null) {
            cache.setViewport(r);
        }
    }
    
    @Override
    public void setDefaultAttributes(Object[] objs){
    	rootRenderer.setAttributes(objs);
    }
    
    /**
     * The canvas size is always stored, but the cache is only resized once setWindowBound has
     * given a non-empty bound; its max size is the bound's longer side, e.g. a 1200x1920 bound
     * gives 1920.
     */
    @Override
    public void setCacheSize(int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        if (cache != null && !windowBound.isEmpty()) {
            int maxSize = windowBound.height()> windowBound.width()? windowBound.height(): windowBound.width();
            cache.setMaxSize(maxSize);
            Log.print("test","InkRendererImpl setCacheSize(): "+
                    "width = "+width+" ,height = "+height+
                    " ,windowBound = "+windowBound.toString()+" ,maxSize = "+maxSize);
            cache.setCanvasSize(width, height);
        }
    }

    @Override
    public void setDocSize(int width, int height){
    	CompositeGraphicsNode focus = rootNode.getFocusNode();
    	if(focus instanceof CanvasGraphicsNode)
    	   ((CanvasGraphicsNode) focus).setCanvasSize(width, height);
    }
	
	@Override
	public void draw(Canvas canvas) {
		if (cache!=null) {		    
		    cache.draw(canvas);		    
		} else if(rootRenderer!=null){
			canvas.save();
			canvas.concat(viewMatrix);
			drawContent(canvas);
			canvas.restore();
		}
	}

	/**
	 * prepareDraw runs before every draw so the root renderer uses whichever paint is current,
	 * including exportPaint during an armed export.
	 */
	private void drawContent(Canvas canvas) {
		prepareDraw();
		rootRenderer.draw(canvas);
	}	

	@Override
	public RectF measure(GraphicsNode node, boolean ignoreDescendents) {
		GraphicsNodeRenderer r = renderers.get(node);
		if(r==null)
			return null;
        Matrix matrix = getSelection().getNodeGlobalTransform(r,false);
		
		// Map the renderer's own bounds through the node's global transform
		// and then through the view transform.
		
		RectF box = r.measure(true, true);		
		RectF clone = new RectF();
		
		if (box != null) {
			clone.set(box);
		}
		
	    if(matrix!=null)
    	    matrix.mapRect(clone);
	    if(viewMatrix!=null)
	    	viewMatrix.mapRect(clone);
		return clone;
	}

	@Override
	public Selection getSelection() {
		if(selection==null){
			selection = new SelectionImpl(this);
		}
		return selection;
	}

	@Override
	public void getObjectTransform(Matrix matrix) {
		throw new NotImplementedException();
	}

	@Override
	public void getViewTransform(Matrix matrix) {
		matrix.set(viewMatrix);
	}

	@Override
	public void getDocTransform(Matrix matrix) {
		viewMatrix.invert(docMatrix);
		matrix.set(docMatrix);
	}

	@Override
	public void setObjectTransform(Matrix matrix) {
	}

	@Override
	public void setViewTransform(Matrix matrix) {
		viewMatrix.set(matrix);
		if(selection!=null){
			((SelectionImpl)selection).clear();
		}
		Log.print("refresh","setViewTransform() viewTransform = "+matrix.toString());
	}
	
	@Override
	public void setExportTransform(Matrix matrix) {
		exportMatrix.set(matrix);
		Log.print("refresh","setExportTransform() viewTransform = "+matrix.toString());
	}	
	
	@Override
	public void move(float dx,float dy) {
		Log.v("InkView", "InkRenderImpl.........move...offsetX = "+dx+", offsetY = "+dy);
		if(dx==0&&dy==0)
			return;
		viewMatrix.postTranslate(dx, dy);
		setViewTransform(viewMatrix);
		Log.v("InkView", "InkRenderImpl.........move...onInvalidate");
		onInvalidate(null);
	}

	@Override
	public void rotate(float degrees, float px, float py) {
		if(degrees==0)
			return;
		viewMatrix.postRotate(degrees, px, py);
		setViewTransform(viewMatrix);
		onInvalidate(null);
	}

	@Override
	public void scale(float x, float y) {
		scale(x, y, true);
	}
	
    @Override
    public void scale(float x, float y, boolean invalidate) {
        if (invalidate) {
            viewMatrix.preScale(x, y);
            setViewTransform(viewMatrix);
            onInvalidate(null);
        }
    }

	@Override
	public void dispose() {
		rootNode = null;
		
		if (cache!=null) {
			cache.dispose();
			cache = null;
		}
	}
		
	@Override
	public void setOnInvalidateListener(OnInvalidateListener invalidateListener) {
		this.invalidateListener = invalidateListener;		
	}
	
	@Override
	public void prepareDraw() {
		if(rootRenderer!=null){
			rootRenderer.setPaint(paint);
			rootRenderer.prepareDraw();
		}
	}
	
	@Override
	public void setCache(Cache cache) {
		if(cache!=null){			
			this.cache=cache;
		}
	}
	
	@Override
	public Path getOutline(GraphicsNode node) {
		GraphicsNodeRenderer r = renderers.get(node);
		if(r==null)
			return null;
		Matrix matrix = getSelection().getNodeGlobalTransform(r,false);
		Path	path = r.getOutline();
		Path clone = new Path();
		
		if(matrix==null) {
            path.transform(viewMatrix, clone);
        } else if(path==null) {
            return null;
        } else {
            path.transform(matrix, clone);
            clone.transform(viewMatrix);
        }	
		return clone;
	}

	@Override
	public GraphicsNodeRenderer newGraphicsNodeRenderer(GraphicsNode node) {
        return RendererFactory.newNodeRenderer(node);
	}
	

	public RootGraphicsNodeRI getRootRenderer() {
		return rootRenderer;
	}

	/**
	 * The root renderer is registered in the map before it receives that map, then rebuilds its
	 * children from it.
	 */
	public void createRootRenderer() {
		if(rootNode!=null){
			GraphicsNodeRenderer r = newGraphicsNodeRenderer(rootNode);
			renderers.put(rootNode, r);
			rootRenderer = (RootGraphicsNodeRI) r;
			rootRenderer.setHashMap(renderers);
			rootRenderer.rebuildChildren();
		}			
	}
	
	@Override
    public GraphicsNodeRenderer getGraphicsNodeRenderer(GraphicsNode node){
		return renderers.get(node);
	}
	
	@Override
	public void setGraphicsNodeValue(GraphicsNode node, NodeSequence p , Integer value) {		
		rootRenderer.setChildValue(node, p , value);
	}

	@Override
	public void setGraphicsNodeVisible(NodeSequence p, Integer state) {
		rootRenderer.setNodesVisible(p, state);
	}

	@Override
	public Bitmap exportBitmap(Rect doc) {
		return exportBitmap(doc, doc.width(), doc.height());
	}
	
    @Override
    public Bitmap exportBitmap(Rect doc, String keyword, String text) {
        mKeyword = keyword;
        mNoteText = text;
        CharNodeRI.mcurrentPosition = 0;
        CharNodeRI.mKeyPosition = 0;
        return exportBitmap(doc, doc.width(), doc.height());
    }
    
    @Override
    public Bitmap exportBitmap(Rect doc, int width, int height) {
        if (doc == null || doc.isEmpty()) {
            return null;
        }

        int x = doc.left;
        int y = doc.top;
        int width2 = doc.right;
        int height2 = doc.bottom;

        if (width2 <= x || height2 <= y) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        
        // Clears no paint flags and forces anti-aliasing and bitmap filtering on every paint drawn
        // to this canvas.
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        c.translate(0-x,0-y);

        float scaleX = (float)width/(width2 - x);
        float scaleY = (float)height/(height2 - y);
                
        float px = x;
        float py = y;
        
        c.scale(scaleX, scaleY, px, py);
        
        // When armed, exportMatrix and exportPaint replace the view matrix and screen paint;
        // drawContent's prepareDraw then hands exportPaint to the root renderer.
        if (exporting) {
            exportDrawMatrix.set(exportMatrix);
            savedPaint = paint;
            paint = exportPaint;
        }
        else {
            exportDrawMatrix.set(viewMatrix);
        }
        
        if (rootRenderer != null) {
            c.save();
            c.concat(exportDrawMatrix);
            drawContent(c);
            c.restore();
        }

        // Restores exportPaint's density and the screen paint and reinstalls it on the root
        // renderer, so later screen draws are unaffected by the export.
        if (exporting) {
            exporting = false;
            exportPaint.setScreenDensity(savedScreenDensity);
            paint = savedPaint;
            if (rootRenderer != null) {
                rootRenderer.setPaint(paint);
            }
        }

        return bitmap;
    }
	
    @Override
    public boolean exportBitmapToFile(Rect doc, int width, int height, File file) {
        if (doc == null || doc.isEmpty()) {
            return false;
        }

        int x = doc.left;
        int y = doc.top;
        int x2 = doc.right;
        int y2 = doc.bottom;

        if (x2 <= x || y2 <= y) {
            return false;
        }
        
        float wscale = (float)width/(x2 - x);
        float hscale = (float)height/(y2 - y);
        boolean result = false;
        BufferedOutputStream out = null;
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            
            canvas.drawColor(Color.WHITE);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.translate(0-x, 0-y);
            canvas.scale(wscale, hscale, x, y);
    
            if (rootRenderer != null) {
                canvas.save();
                canvas.concat(viewMatrix);
                drawContent(canvas);
                canvas.restore();
            }

            out = new BufferedOutputStream(new FileOutputStream(file));   
            result = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);	
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bmp != null) {
                bmp.recycle();
            }
        }

        return result;
    }
	
	@Override
	public LayoutInfo getLayoutInfo(GraphicsNode node) {
		GraphicsNodeRenderer r = getGraphicsNodeRenderer(node);
		/**
		 * Only renderers of the layout frame work provide layout information;
		 * for a CharNodeRI or ParagraphNodeRI renderer null is returned.
		 */
		if ((r instanceof CharNodeRI) || (r instanceof ParagraphNodeRI)) {
			return null;
		}
		// Any other registered renderer is cast to LayoutInfo, so it must implement that
		// interface.
		if (r!=null) {
			return (LayoutInfo)r;
		}
		return null;
	}

	@Override
	public void onInvalidate(RectF rect) {
		if (rect==null) {
			rect = new RectF(0, 0, canvasWidth, canvasHeight);
			getDocTransform(docMatrix);
			docMatrix.mapRect(rect);
		}
		
		if (cache!=null) {
			cache.invalidate(rect);
		} else {
			invalidateListener.onInvalidate(rect);
		}
	}

	private boolean cacheEnabled = true;
	/**
	 * Empty until setWindowBound stores the caller's Rect, which is kept by reference rather than
	 * copied.
	 */
	private Rect windowBound = new Rect();
	
	@Override
	public void setWindowBound(Rect bound) {
	    windowBound = bound;
	}
	
	@Override
	public void setCacheEnable(boolean en) {
	    cacheEnabled = en;
	    if (!en) {
	        if (cache != null) {
	            cache.dispose();
	        }
	        cache = null;
	    }
	    else {
	        initCache();
	    }
	}
	
	@Override
	public void setScreenDensity(float density) {
		float[] matrixValues = new float[9];
        viewMatrix.getValues(matrixValues);
        density /= matrixValues[0];
        paint.setScreenDensity(density);
	}
	
	@Override
	public void setExportDrawTransform(float scale) {
		float[] matrixValues = new float[9];
		exportMatrix.getValues(matrixValues);
		scale /= matrixValues[0];
		savedScreenDensity = exportPaint.getScreenDensity();
		exportPaint.setScreenDensity(scale);
		exporting = true;
	}
	
	/**
	 * Static, so shared by every instance; set by exportBitmap(Rect, String, String) and not
	 * cleared afterwards.
	 */
	public static String mKeyword;
    public static String mNoteText;
}

/*
 * Handles a selection of several graphics nodes: it builds the selection frame and corner handles
 * around their combined bounds, turns a handle drag into a Matrix for moving, resizing or
 * rotating, and feeds the action painter a preview. Selections below maxShowSize get one Path
 * joined from each node's outline. Larger ones are rendered into a Bitmap by LoadBitmapTask off
 * the UI thread and shown inside the boundRect viewport. At most one render task is tracked in
 * bitmapTask, and starting a new one cancels the previous.
 */
package com.elnovex.widget.ui.shape;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.ShapeUI;
import com.elnovex.widget.ui.painter.DefaultActionPainter;
import com.elnovex.widget.ui.painter.ShapeActionPainter;

import java.util.HashMap;
import java.util.HashSet;

public class MultipleShape extends AbstractShape {
	
	/**
	 * Reused by computeResizeMatrix on each drag event, so its contents are only valid until the
	 * next resize.
	 */
	private RectF tempRect = new RectF();

    /**
     * Used by LoadBitmapTask to build the outline path of its enclosing shape on the background
     * thread.
     */
    public static Path getShapePath(MultipleShape shape) {
        return shape.buildPath();
    }
    
    public MultipleShape(ShapeUI shapeUI) {
        super(shapeUI);
    }
    
    @Override
    public HashSet<SelectionItem> getSelectionItems() {
        // Combined bounds of all nodes; unlike SingleShape, no node transform is passed to the
        // painter, only the view matrix.
        RectF rectf = getNodesBound();
        DefaultActionPainter defaultActionPainter = new DefaultActionPainter();
        defaultActionPainter.init(rectf, null);
        defaultActionPainter.setViewTransform(viewMatrix);
        defaultActionPainter.setColor(selectColor);
        defaultActionPainter.setWidth(selectWidth*windowDensity);
        HashSet<SelectionItem> selectionItems = new HashSet<SelectionItem>();
        HashMap<Integer, Drawable> drawables = drawableController.getSelectionItemDrawables();
        // computeActionMatrix switches on these same numbers: 4 moves, 5 resizes, 6 rotates, and 7
        // yields a scale of 1 on both axes, which leaves the nodes where they are.
        DrawableSelectionItem northeastItem = createSelectionItem(7,
                defaultActionPainter, drawables, true);
        DrawableSelectionItem southeastItem = createSelectionItem(5,
                defaultActionPainter, drawables, true);
        DrawableSelectionItem southwestItem = createSelectionItem(6,
                defaultActionPainter, drawables, true);
        DrawableSelectionItem northwestItem = createSelectionItem(4,
                defaultActionPainter, drawables, true);
        selectionItems.add(northeastItem);
        selectionItems.add(southeastItem);
        selectionItems.add(southwestItem);
        selectionItems.add(northwestItem);
        selectionItems.add(new BoundSelectionItem(defaultActionPainter));
        return selectionItems;
    }
    
    @Override
    public void initActionPainter() {
        actionPainter.init(selectRect, null);
        if (actionPainter instanceof ShapeActionPainter) {
        	GraphicsNode[] graphicsNodes = this.elements;
            // Large selections switch the painter to bitmap mode within the viewport; the bitmap
            // itself is produced later by setShapeBitmap, not here.
            if (graphicsNodes.length >= maxShowSize ) {
            	setShapeViewPort();
            	((ShapeActionPainter) actionPainter).setShowType(true);
            }else{
                // Smaller selections get their outline path built right away on the calling
                // thread.
                Path shapePath = buildPath();
                ((ShapeActionPainter) actionPainter).setShowType(false);
                ((ShapeActionPainter) actionPainter).setShape(shapePath);
            }
        }
    }
    
    @Override
    public Matrix computeActionMatrix(SelectionItem selItem, PointF fromPoint,
            PointF toPoint) {
        Matrix transformMatrix = null;
        int position = selItem.mPosition;
        // Positions 4 and 9 move by the raw drag delta, e.g. a drag from (10,10) to (25,40)
        // translates by (15,30); any position not listed returns null.
        switch (position) {
            case 4:
            case 9:
                transformMatrix = new Matrix();
                transformMatrix.setTranslate(toPoint.x - fromPoint.x,
                        toPoint.y - fromPoint.y);
                break;
            case 5:
                transformMatrix = computeResizeMatrix(getNodesBound(), selItem,
                        fromPoint, toPoint);
                break;
            case 6:
                transformMatrix = getRotationMatrix(getNodesBound(), fromPoint, toPoint);
                break;
            case 7:
                transformMatrix = new Matrix();
                transformMatrix.setScale(1f, 1f);
                break;
            default:
                break;
        }
        return transformMatrix;
    }
    
    private Matrix computeResizeMatrix(RectF oldRectf, SelectionItem selItem,
            PointF fromPoint, PointF toPoint) {
    	// Works on a copy in tempRect, because setRectToRect below still needs the unchanged
    	// oldRectf as its source.
    	RectF newRectf = tempRect;
        newRectf.set(oldRectf);
		if (useBoundClamp) {
			adjustResizeRect(fromPoint, toPoint, newRectf);
			getCenter(newRectf);
		} else {
	        // Without the ratio lock only right and bottom follow the drag, so the top-left corner
	        // stays fixed: (0,0,100,50) dragged by (20,10) becomes (0,0,120,60).
	        newRectf.right += toPoint.x - fromPoint.x;
	        newRectf.bottom += toPoint.y - fromPoint.y;
		}
		// Keeps at least 5 units on each axis so the target never collapses or flips, which would
		// shrink the nodes to nothing or mirror them.
		if (newRectf.right <= newRectf.left) {
			newRectf.right = newRectf.left + 5;
		}

		if (newRectf.bottom <= newRectf.top) {
			newRectf.bottom = newRectf.top + 5;
		}
        Matrix transformMatrix = new Matrix();
        // FILL scales each axis on its own; for the example above that is 1.2 on both x and y,
        // with left and top kept in place.
        transformMatrix.setRectToRect(oldRectf, newRectf, Matrix.ScaleToFit.FILL);
        return transformMatrix;
    }
	
	
	/**
	 * maintain the ratio
	 */
	private void adjustResizeRect(PointF fromPoint, PointF toPoint,
			RectF newRectf) {
		// Both ratios come from the rect before the drag is applied, since the caller has just
		// copied the old bounds into it.
		float wFactor = Math.abs(newRectf.right - newRectf.left)
				/ Math.abs(newRectf.bottom - newRectf.top);
		float hFactor = Math.abs(newRectf.bottom - newRectf.top)
				/ Math.abs(newRectf.right - newRectf.left);

		float distanceY = Math.abs(newRectf.bottom + toPoint.y - fromPoint.y
				- newRectf.top);
		float distanceX = Math.abs(newRectf.right + toPoint.x - fromPoint.x
				- newRectf.left);

		// Right of and below the corner, the axis that wants to grow more leads. For 200x100
		// (wFactor 2, hFactor 0.5) dragged by (40,10), distanceX 240 beats 110*2=220, so right
		// grows 40 and bottom 20, giving 240x120.
		if (toPoint.x > newRectf.left + 5 && toPoint.y > newRectf.top + 5) {
			if (distanceY * wFactor < distanceX) {
				newRectf.right += toPoint.x - fromPoint.x;
				newRectf.bottom += (toPoint.x - fromPoint.x) * hFactor;
			} else {
				newRectf.right += wFactor * (toPoint.y - fromPoint.y);
				newRectf.bottom += toPoint.y - fromPoint.y;
			}
		} else if (toPoint.x < newRectf.left + 5 && toPoint.y > newRectf.top + 5) {
			newRectf.right += wFactor * (toPoint.y - fromPoint.y);
			newRectf.bottom += toPoint.y - fromPoint.y;
		} else if (toPoint.x > newRectf.left + 5 && toPoint.y < newRectf.top + 5) {
			newRectf.right += toPoint.x - fromPoint.x;
			newRectf.bottom += (toPoint.x - fromPoint.x) * hFactor;
		} else {
			newRectf.right = newRectf.left + 5;
			newRectf.bottom = newRectf.top + 5 * hFactor;
		}

	}

	/**
	 * Caps right at 1500 and bottom at 1900. While one axis is clamped, the other is held at its
	 * last unclamped value (right taken after its own cap), stored across calls in lockedX and
	 * lockedY, so the ratio is not distorted by further dragging.
	 */
	private void getCenter(RectF newRectf) {
		// Example: right 1600 and bottom 800 after unclamped calls stores lockedY 800, caps right
		// at 1500 and sets xClamped; a following call still past 1500 with bottom 825 keeps bottom
		// at 800.
		if (!xClamped) {
			lockedY = newRectf.bottom;
		}
		if (newRectf.right > 1500) {
			xClamped = true;
			newRectf.right = 1500;
			newRectf.bottom = lockedY;
		} else {
			xClamped = false;
		}
		if (!yClamped) {
			lockedX = newRectf.right;
		}
		if (newRectf.bottom > 1900) {
			yClamped = true;
			newRectf.bottom = 1900;
			newRectf.right = lockedX;
		} else {
			yClamped = false;
		}
	}
    
    /**
     * Builds a new path on each call, so a path the background bitmap task is still reading is
     * never rebuilt from the UI thread.
     */
    private Path buildPath() {
        Path shapePath = new Path();
        InkView inkView = shapeUI.getInkView();
        if (inkView != null) {
            InkRenderer inkRenderer = inkView.getInkEditor().getInkRenderer();
            GraphicsNode[] graphicsNodes = this.elements;
            // Nodes whose renderer returns no outline are skipped, and without an InkView the
            // returned path stays empty.
            for (GraphicsNode graphicsNode : graphicsNodes) {
                Path path = inkRenderer.getOutline(graphicsNode);
                if (path != null) {
                    shapePath.addPath(path);
                }
            }
        }
        return shapePath;
    }

    @Override
    public void setViewPort(Rect rect) {
    	// Copies the values, so later changes to rect do not move the viewport.
    	boundRect.set(rect);
    }
    
    public void setShapeViewPort(){
    	GraphicsNode[] graphicsNodes = this.elements;
        // Only large selections show a viewport; smaller ones are drawn from the path.
        if (graphicsNodes.length >= maxShowSize ) {
        	((ShapeActionPainter) actionPainter).setShowView(boundRect);
        }
    }
    
    private LoadBitmapTask bitmapTask ;
    
    @Override
    public void clearShapeBitmap(){
    	if( bitmapTask != null ){
    		// A bitmap that a cancelled task still returns is recycled in onCancelled instead of
    		// reaching the painter.
    		bitmapTask.cancel(true);
    	}
    	if (actionPainter != null ) {
    		((ShapeActionPainter) actionPainter).setShapeRecycle();
    	}
    }
    
    @Override
    public void resetShapeBitmap(){
    	// Nothing to render before elements are assigned, and below maxShowSize no bitmap is
    	// needed.
    	if( this.elements == null ){
    		return;
    	}
    	if(this.elements.length >= maxShowSize ){
    		setShapeViewPort();
    		if( actionPainter != null ){
    			((ShapeActionPainter) actionPainter).setShowType(true);    			
    		}
    		setShapeBitmap();
    	}
    }

    public void setShapeBitmap() {
        GraphicsNode[] graphicsNodes = this.elements;
        if (graphicsNodes.length >= maxShowSize) {
        	// Cancelling the earlier render keeps its outdated bitmap from overwriting the new one
        	// through onPostExecute.
        	if( bitmapTask != null ){
        		bitmapTask.cancel(true);
        		bitmapTask = null;
        	}
        	bitmapTask = new LoadBitmapTask();
        	// An AsyncTask instance can run only once and execute must be called on the UI thread,
        	// hence a new task each time.
        	bitmapTask.execute();
        }
    }
    
    public class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Runs off the UI thread on a path of its own; the bitmap is only rendered here and
			// reaches the painter on the UI thread, unless the task was cancelled.
			Path path = MultipleShape.getShapePath(MultipleShape.this);
    		return ((ShapeActionPainter) actionPainter).prepareShapeBitmap(path);
		}
		
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			((ShapeActionPainter) actionPainter).setShapeBitmap(result, true);
		}

		@Override
		protected void onCancelled(Bitmap result) {
			// Runs instead of onPostExecute once cancelled; result is null if rendering never
			// finished.
			if (result != null) {
				result.recycle();
			}
		}
	}
    
}

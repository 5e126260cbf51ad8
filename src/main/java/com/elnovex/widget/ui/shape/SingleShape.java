/*
 * Handles a selection of one graphics node, looking up its renderer, bounds and global transform
 * from elements[0] on each call. getSelectionItems frames the node using that transform.
 * initActionPainter gives a snapshot painter the node and a density adjusted for the view zoom.
 * computeActionMatrix turns handle drags into move, resize or rotate matrices through inherited
 * helpers.
 */
package com.elnovex.widget.ui.shape;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.util.Helper;
import com.elnovex.widget.ui.ShapeUI;
import com.elnovex.widget.ui.painter.DefaultActionPainter;
import com.elnovex.widget.ui.painter.SnapshotActionPainter;

import java.util.HashMap;
import java.util.HashSet;

public class SingleShape extends AbstractShape {
	
	/**
	 * Overwritten by every getNodeRenderer call, so it holds only the latest lookup.
	 */
	private GraphicsNodeRenderer nodeRenderer;

	public SingleShape(ShapeUI shapeUI) {
		super(shapeUI);
	}

	@Override
	public HashSet<SelectionItem> getSelectionItems() {
		RectF rectf = new RectF();
		rectf.set(getBounds());
		Matrix matrix = getNodeTransform();
        // viewMatrix is passed to the renderer's getViewTransform before the painter and
        // setItemPoint use it.
        shapeUI.getInkView().getInkEditor().getInkRenderer().getViewTransform(viewMatrix);
        DefaultActionPainter defaultActionPainter = new DefaultActionPainter();
        defaultActionPainter.init(rectf, matrix);
        defaultActionPainter.setViewTransform(viewMatrix);
        defaultActionPainter.setColor(selectColor);
        defaultActionPainter.setWidth(selectWidth * windowDensity);
        HashSet<SelectionItem> selectionItems = new HashSet<SelectionItem>();
        HashMap<Integer, Drawable> drawables = drawableController.getSelectionItemDrawables();
        DrawableSelectionItem northeastItem = createSelectionItem(
                7,defaultActionPainter, drawables, true);
        DrawableSelectionItem southeastItem = createSelectionItem(
                5,defaultActionPainter, drawables, true);
        DrawableSelectionItem southwestItem = createSelectionItem(
                6,defaultActionPainter, drawables, true);
        DrawableSelectionItem northwestItem = createSelectionItem(
                4,defaultActionPainter, drawables, true);
		// An audio node selection gets an empty set, so no handles or frame are shown even though
		// the items above were built.
		if (isAudioSelected()) {
			return selectionItems;
		}
        selectionItems.add(northeastItem);
        selectionItems.add(southeastItem);
        selectionItems.add(southwestItem);
        selectionItems.add(northwestItem);
        selectionItems.add(new BoundSelectionItem(defaultActionPainter));
		return selectionItems;
	}
	
	@Override
	public void setItemPoint(SelectionItem selectionItem, PointF result) {
    	// Maps the point through the view matrix in place, then truncates to whole pixels, e.g.
    	// 12.9 becomes 12.
    	Helper.mapPoint(result.x, result.y, viewMatrix, result);
		selectionItem.setPoint((int)result.x, (int)result.y);
	}
	
    @Override
    public void initActionPainter() {
    	Matrix matrix = getNodeTransform();
    	actionPainter.init(getBounds(), matrix);
    	if( actionPainter instanceof SnapshotActionPainter ){
			Matrix viewMatrix = this.viewMatrix;
            if ( viewMatrix != null ) {
                float [] values = new float [9];
                viewMatrix.getValues(values);
                // values[0] is the matrix x scale, so window density 2 at view zoom 4 gives a
                // paint density of 0.5.
                float density = shapeUI.getInkView().getWindowdensity()/values[0];
    			((SnapshotActionPainter) actionPainter).setPaintDensity(density);
    			if( boundRect != null ){
					((SnapshotActionPainter) actionPainter).setSingleViewport(boundRect);
    			}
            }
			((SnapshotActionPainter) actionPainter).setElements(elements);
        }
    }

    @Override
	public Matrix computeActionMatrix(SelectionItem selItem,
			PointF fromPoint, PointF toPoint) {
		Matrix transformMatrix = null;
		int position = selItem.mPosition;
		switch (position) {
		// Same move rule as MultipleShape; position 7 and any other unlisted position return null
		// here.
		case 4:
		case 9:
			transformMatrix = new Matrix();
			transformMatrix.setTranslate(toPoint.x - fromPoint.x,
					toPoint.y - fromPoint.y);
			break;
		case 5:
			transformMatrix = getTransformMatrix(getNodeRenderer(), selItem,
					fromPoint, toPoint);
			break;
		case 6:
			transformMatrix = getMatrixForRenderer(getNodeRenderer(), fromPoint,
					toPoint);
			break;
		default:
			break;
		}
		return transformMatrix;
	}
    
    public GraphicsNodeRenderer getNodeRenderer(){
    	// Expects elements to hold at least one node; only the first is used.
    	nodeRenderer = shapeUI.getInkView().getInkEditor().getInkRenderer().getGraphicsNodeRenderer(elements[0]);
    	return nodeRenderer;
    }

    public RectF getBounds(){
    	if( getNodeRenderer() == null ){
    		// Without a renderer the fixed rect (0,0,1,1) is returned, so callers never receive
    		// null.
    		return new RectF(0,0,1,1);
    	}
    	return getNodeRenderer().measure(true, true);
    }
    
    public Matrix getNodeTransform(){
    	return shapeUI.getInkView().getInkEditor().getInkRenderer().getSelection().getNodeGlobalTransform(elements[0], false);
    }
    
	public boolean isAudioSelected() {
		return shapeUI.getInkView().isSelectedAudioNode(elements);
	}

	@Override
	public void setViewPort(Rect rect) {
		boundRect.set(rect);
	}
	
}

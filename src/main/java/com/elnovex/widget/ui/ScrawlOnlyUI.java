/*
 * Captures freehand strokes on an InkView and stores each finished stroke as a document node.
 * Touches pass the tool-type filter in onTouch and go to a ScrawlDrawableImpl. On stroke start the
 * drawable takes the configured color and a screen-scaled width, then goes onto canvas layer 2. On
 * stroke end the renderer's strokes become a StrokesNode in document coordinates, which is
 * appended to the editable node sequence through an undoable action, and the drawable leaves the
 * canvas. The view's own handwriting listener is used when it has one; otherwise a
 * DrawingEventHandler routes to the same begin and append steps.
 */
package com.elnovex.widget.ui;

import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.StrokeWidth;
import com.elnovex.eink.undoredo.ActionHelper;
import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.epen.scrawl.Scrawl;
import com.elnovex.epen.scrawl.ScrawlDrawable;
import com.elnovex.widget.InkView;
import com.elnovex.widget.UI;

public class ScrawlOnlyUI extends UI.AbstractUI {
	/** Accept finger. */
	public static final int ACCEPT_FINGER = 0x0001;
	/** Accept stylus. */
	public static final int ACCEPT_STYLUS = 0x0002;
	
	private static final float DEFAULT_STROKE_WIDTH = 2.0f;
    private static final int DEFAULT_STROKE_COLOR = Color.BLACK;
    private Editable editable;
    public ScrawlDrawableImpl drawable;
    /**
     * Bit mask of ACCEPT_FINGER and ACCEPT_STYLUS; only stylus input is drawn until accept()
     * changes it.
     */
    private int acceptedToolTypes = ACCEPT_STYLUS;
    public Scrawl.HandwritingEventListener listener;

    public static void attachListener(ScrawlOnlyUI ui, InkView view){
    	ui.setupListener(view);
    }

	@Override
	public void onLoad(InkView view) {
		super.onLoad(view);
		// ScrawlDrawableImpl's constructor reads the context through getInkView(), so it is built
		// here after super.onLoad.
		drawable = new ScrawlDrawableImpl(false);
		NodeSequence nodeSequence = view.getInkData().getNodeSequence();
		if(nodeSequence instanceof Editable){
			editable = (Editable) nodeSequence;
		}
		setupListener(view);
		if((acceptedToolTypes & ACCEPT_FINGER) == ACCEPT_FINGER){
			drawable.setPentip(3);
		}
	}
	
	/**
	 * Reads the listener from the view on every call, and dispatchStrokeStart calls this again
	 * through attachListener, so a listener later set on the view takes effect at the next stroke.
	 */
	private void setupListener(InkView view) {
		listener = view.getHandwritingEventListener();
		if(listener != null) {
			drawable.setHandwritingEventListener(listener);
		} else{
			drawable.setHandwritingEventListener(new DrawingEventHandler());
		}
	}

	@Override
	public void onUnload() {
		drawable.setHandwritingEventListener(null);
		editable = null;
		super.onUnload();
	}
	
	@Override
    public boolean onTouch(View v, MotionEvent event) {
		if(!acceptsEvent(event)) return false;
		return drawable.onTouch(getInkView(), event);
    }

	@Override
	public void endEdit() {
		drawable.stopCurrentStroke();
	}
	
	/**
	 * Must run after onLoad, because drawable is created there.
	 */
	public void accept(int toolTypes){
		acceptedToolTypes = toolTypes;
		if((toolTypes & ACCEPT_FINGER) == ACCEPT_FINGER){
			drawable.setPentip(3);
		}
	}
	
	
	/**
	 * Only the tool type of pointer 0 is checked, and any tool other than stylus or finger, such
	 * as mouse or eraser, is rejected. Example: with a mask of 0x0003 both stylus and finger pass;
	 * with 0x0002 a finger returns false.
	 */
	public boolean acceptsEvent(MotionEvent event) {
		boolean result = false;
		int tt = event.getToolType(0);
		if(tt == MotionEvent.TOOL_TYPE_STYLUS){
			result = ((acceptedToolTypes & ACCEPT_STYLUS) == ACCEPT_STYLUS);
		} else if (tt == MotionEvent.TOOL_TYPE_FINGER){
			result = ((acceptedToolTypes & ACCEPT_FINGER) == ACCEPT_FINGER);
		}
		return result;
	}

	private void applyStrokeStyle() {
		int color = getInkView().getAttributes().getInt("KEY_STROKE_COLOR", DEFAULT_STROKE_COLOR);
		drawable.setColor(color);
		float width = getInkView().getAttributes().getFloat("KEY_STROKE_WIDTH", DEFAULT_STROKE_WIDTH);
		// Converts the stored width to screen pixels. For example, width 2 with window density 2
		// and trans value 1 gives 4, and a view scale of 1.5 then gives 6; createStrokesNode
		// undoes the density ratio on the way back.
		width = width * (getInkView().getWindowdensity() / getInkView().getTransValue());
		Matrix matrix = new Matrix();
		getInkView().getInkEditor().getInkRenderer().getViewTransform(matrix);
  		width = scaleByMatrix(width, matrix);
		drawable.setStrokeWidth(width);
	}
	/**
	 * Uses only the horizontal scale entry of the matrix; vertical scale, skew and translation do
	 * not affect the result.
	 */
	private float scaleByMatrix(float f, Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X] * f;
	}
	
	private void attachDrawable(){
    	getInkView().getInkCanvas().addDrawable(2, drawable.getDrawable());
	}
	
	private void detachDrawable(){
		getInkView().getInkCanvas().removeDrawable(2, drawable.getDrawable());
	}
	
	public class DrawingEventHandler extends Scrawl.AbstractHandwritingEventListener {
		@Override
		public int onStrokeStart(MotionEvent event) {
			return beginStroke(event);
		}

		@Override
		public int onStrokeEnd(StrokesRenderer renderer) {
			return appendStroke(renderer);
		}
	}
	
	public class ScrawlDrawableImpl extends ScrawlDrawable{
		public ScrawlDrawableImpl(boolean offscreenDrawingEnabled) {
			super(ScrawlOnlyUI.this.getInkView().getContext(), offscreenDrawingEnabled, 2);
		}
		@Override
		public int dispatchStrokeStart(MotionEvent event) {
			attachListener(ScrawlOnlyUI.this, ScrawlOnlyUI.this.getInkView());
			int intercept = super.dispatchStrokeStart(event);
			// A result of 1 from the base dispatch marks the event as taken over, so the local
			// begin, move and append steps are skipped and that value is passed back.
			if(intercept != 1) beginStroke(event);
			return intercept;
		}
		
		@Override
		public int dispatchPenMove(MotionEvent event) {
			int intercept = super.dispatchPenMove(event);
			if(intercept != 1) onPenMove(event);
			return intercept;
		}
		
		@Override
		public int dispatchStrokeEnd(StrokesRenderer renderer) {
			int intercept = super.dispatchStrokeEnd(renderer);
			return intercept != 1 ? appendStroke(renderer) : intercept;
		}
	}
	
	public int beginStroke(MotionEvent event){
		applyStrokeStyle();
		attachDrawable();
		return 0;
	}
	
	public int onPenMove(MotionEvent event){
		return 0;
	}
	
	/**
	 * Always reports 1. The drawable is removed from the canvas only when the view is still
	 * present and ActionHelper produced an action.
	 */
	public int appendStroke(StrokesRenderer renderer){
		StrokesNode strokesNode = createStrokesNode(renderer);
		UndoRedo.Action action = ActionHelper.createAppendAction(editable, strokesNode);
		if(getInkView() != null && action != null) {
			performAction(action);
			detachDrawable();
		}
		return 1;
	}

	private StrokesNode createStrokesNode(StrokesRenderer renderer) {
		StrokesNode sn = GraphicsNodeFactory.newStrokesNode();
        sn.setAttribute(new ForegroundColor(renderer.getColor()));
        float width = renderer.getWidth();
        // Reverses the density scaling from applyStrokeStyle, then applies the document transform,
        // which also maps the stroke points. For example, screen width 6 with density ratio 2
        // gives 3, and a document x scale of 0.5 stores 1.5.
        width = width / (getInkView().getWindowdensity() / getInkView().getTransValue());
        Matrix matrix = new Matrix();
        getInkView().getInkEditor().getInkRenderer().getDocTransform(matrix);
        width = scaleByMatrix(width, matrix);
        sn.setAttribute(new StrokeWidth(width) );
        Strokes result = renderer.getData();
        result.transform(matrix);
        sn.setStrokeData(result);
		return sn;
	}
	public void setAutoSelect() {
		drawable.setAutoSelect();
	}
	
	@Override
	public void dispose(){
		// Guards repeated calls; after this the UI cannot draw until onLoad creates a new
		// drawable.
		if( drawable != null ){
			drawable.dispose();
			drawable = null;
		}
	}
}

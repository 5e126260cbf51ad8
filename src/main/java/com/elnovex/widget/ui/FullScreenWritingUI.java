/*
 * Collects handwritten strokes on an ink view, feeds them to an ink recognizer and hands the
 * recognized text to overridable hooks. onLoad prepares the stroke list and the recognizer. For
 * each stroke, beginStroke and appendStroke send the points to the recognizer and store the
 * returned id. RecognizerCallBack posts each result to messageHandler, which keeps only the result
 * matching the latest id and passes it to onRecognized. onTouch routes stylus input to the
 * drawable and filters finger and long-press gestures. onUnload nulls the stroke list and disposes
 * a recognizer this object created, so onLoad must run again before new strokes arrive.
 */
package com.elnovex.widget.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.recognizer.InkRecognizer;
import com.elnovex.eink.recognizer.InkRecognizerFactory;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.widget.InkView;

import java.util.ArrayList;
import java.util.List;

public class FullScreenWritingUI extends ScrawlOnlyUI{
	
	/**
	 * Either passed to the constructor, in which case this class never disposes it, or created by
	 * initRecognizer and then marked by ownsRecognizer.
	 */
	private InkRecognizer recognizer;
	/**
	 * Strokes of the current recognition batch in drawing order; onUnload sets it to null and
	 * onLoad recreates it.
	 */
	private ArrayList<Strokes> strokes = new ArrayList<Strokes>();
	
	private RecognizerCallBack recognizerCallBack = new RecognizerCallBack();	
	/**
	 * Id returned by the recognizer's last addStroke; while it is -1, handleMessage drops every
	 * result because no real id matches it.
	 */
	private int recognizeId = -1;
	private static final long RESULT_DELAY_MS = 600;
	private long lastStrokeTime = 0;
	
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what != MSG_RECOGNIZED){
				return;
			}
			// A result with an older id is stale, because a newer stroke was added or beginStroke
			// reset the id, so it is ignored.
			if (msg.arg1 != recognizeId){
				return;
			}
			InkRecognizer.InkResult result = (InkRecognizer.InkResult) msg.obj;
			onRecognized(result);
		}		
		
	};
	
	private static final int MODE_ONE 				= 1;
	private static final int MSG_RECOGNIZED 		= 2;
		
	/**
	 * When true, the next beginStroke clears the drawable and the stroke list to start a new
	 * batch; set after a result, on unload, and when onScrawlFinished drops a stroke.
	 */
	public boolean needsReset = true;
	public boolean ownsRecognizer = false;
	
	private Clicker clicker = new Clicker();
	private static final long LONG_PRESS_MS = 600;		
	private InkRecognizerFactory recognizerFactory = new InkRecognizerFactory();
	
	public FullScreenWritingUI() {	}
	
	public FullScreenWritingUI(InkRecognizer recognizer){
		this.recognizer = recognizer;
	}
	
	@Override
	public void onLoad(InkView view) {
		super.onLoad(view);	
		strokes = new ArrayList<Strokes>();
		clicker.setDensity(view.getWindowdensity());
		
		initRecognizer(view.getContext());
	}
	
	private void initRecognizer(Context context) {
		if(recognizer == null ) {
			recognizer = recognizerFactory.createRecognizer(context) ;
			ownsRecognizer = true;
		}
	}
	
	@Override
	public void onUnload() {
		needsReset = true;		
		drawable.setHandwritingEventListener(null);
		if (drawable.getDrawable() != null) {
			InkView currentView = getInkView();
			if (currentView != null) {
				currentView.getInkCanvas().removeDrawable(2, drawable.getDrawable());
			}
		}
		
		if(strokes != null){
			strokes.clear();
			strokes = null;
		}
		
		applyStrokeStyle();		
		super.onUnload();
	}
	
	/**
	 * Disposes the recognizer only if this object created it, and nulls the reference so a later
	 * onLoad creates a fresh one; an injected recognizer is left alone.
	 */
	private void applyStrokeStyle() {
		if(ownsRecognizer && recognizer != null){
			recognizer.dispose();
			ownsRecognizer = false;	
			recognizer = null;
		}
	}
	
	public boolean isStylus(MotionEvent ev){
		return MotionEvent.TOOL_TYPE_STYLUS == ev.getToolType(0);
	}
	
	/**
	 * Any tool type other than stylus, such as mouse or eraser, counts as a finger here.
	 */
	public boolean isFingerEvent(MotionEvent ev){
		return MotionEvent.TOOL_TYPE_STYLUS != ev.getToolType(0);
	}
	
	public boolean onFingerTouch(MotionEvent ev){
		return false;
	}
	
	public boolean handleStylusTouch(MotionEvent ev){
		return drawable.onTouch(getInkView(), ev);
	}
	
	/**
	 * Asked once per long press with the clicker's point; returning false makes onTouch report
	 * only that first long-press move as unhandled.
	 */
	public boolean canStartEdit(PointF point){
		return true;
	}
	
	private boolean isLongPress = false;
	private long lastDownTime = 0;
	
	/**
	 * Returns true once a press has stayed a click, as judged by clicker, for at least
	 * LONG_PRESS_MS. Example: down at 0 ms, moves at 200 and 450 ms are traced, and a move at 650
	 * ms sets isLongPress and returns true. A move that breaks the click restarts both the timer
	 * and the trace from that point.
	 */
	private boolean trackTouchGesture(MotionEvent event){
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastDownTime = System.currentTimeMillis();
			clicker.stratTrace(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			long durationTime = (System.currentTimeMillis() - lastDownTime);
			if(!clicker.isClick()){
				lastDownTime = System.currentTimeMillis();
				clicker.stratTrace(event.getX(), event.getY());
			}else{
				if(durationTime < LONG_PRESS_MS){
					clicker.trace(event.getX(), event.getY());
				}else if(durationTime >= LONG_PRESS_MS){
					isLongPress = true;
					return true;
				}				
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Up or cancel re-arms both the long-press check and the first-move check; because
			// isLongPress is cleared here first, onTouch still passes these events to the finger
			// or stylus handler.
			isLongPress = false;
			isFirstMove = true;
			break;
		}
		return false;
	}
	
	private boolean isFirstMove = true;
		
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// During a long press every move is consumed; only the first one consults canStartEdit,
		// and later moves return true.
		if(trackTouchGesture(event)){
			boolean cangCharge = true ;
			if(isFirstMove){
				if(!canStartEdit(new PointF(clicker.getX(), clicker.getY()))){
					cangCharge = false;
				}
				isFirstMove = false;
			}
			return cangCharge;
		}				
		
		if (isFingerEvent(event) && !isLongPress) {
			return onFingerTouch(event);
		}		
		else if (isStylus(event) && !isLongPress) {
			return handleStylusTouch(event);
		}
		return true;
	}
	
	@Override
	public void endEdit() {
		drawable.stopCurrentStroke();
	}
	
	 /**
	  * Returning 1 for the first stroke of a batch makes appendStroke drop it and mark a reset;
	  * the default 2 keeps every stroke.
	  */
	 public int onScrawlFinished(Strokes strokes) {
			return 2;
	}
	
	private void onRecognized(InkRecognizer.InkResult result){
		InkView inkView = getInkView();
		if(inkView == null){
			return;
		}
		recognizeId = -1;	
		needsReset = true;
		if (drawable.getDrawable() != null) {			
			inkView.getInkCanvas().removeDrawable(2, drawable.getDrawable());
		}
		
		String string = result.getBestResult();
		if(string!= null && string.length() != 0){
			onTextRecognized(string);
			// The hooks receive the live stroke list, which is cleared right after they return, so
			// a hook that keeps it must copy it.
			onResultReady(result,strokes);
		}
		
		strokes.clear();
	}
	
	
	public void onTextRecognized(String string) {		
	}

	public void onResultReady(InkRecognizer.InkResult result,List<Strokes> list){		
	}
	
	
	@Override
	public int beginStroke(MotionEvent event) {
		if(needsReset) {
			drawable.clear();
			strokes.clear();
			needsReset = false;
		}
		messageHandler.removeMessages(MSG_RECOGNIZED);
		if(recognizer != null){
			recognizeId = -1;
		}
		 super.beginStroke(event);
		 return 0;
	}
	
	@Override
	public int appendStroke(StrokesRenderer renderer) {
		Strokes strokes2 = renderer.getData();
		// Only the first stroke of a batch is offered to onScrawlFinished.
		if (strokes.size() == 0 && 
				onScrawlFinished(strokes2) == 1) {
			needsReset = true;
			return 1;
		}
		strokes.add(strokes2);
		
		// Without a recognizer, strokes only accumulate and no result is ever produced.
		if(recognizer == null){
			return 2;
		}		
		lastStrokeTime = SystemClock.elapsedRealtime();		
		// The first stroke of a batch clears the recognizer's earlier ink, so each batch is
		// recognized on its own.
		if(strokes.size() == 1){
			recognizer.clear();					
		}	
		recognizer.setEventListener(recognizerCallBack);
		recognizeId = recognizer.addStroke(strokes2.getPoints());		
		return 2;
	}

	public InkRecognizer getRecognizer() {
		return recognizer;
	}
	

	public class RecognizerCallBack implements InkRecognizer.InkEventListener {

		private RecognizerCallBack() {
		}

		public void onCancel(int id) {		
		}

		public void onComplete(int id, InkRecognizer.InkResult result) {
			Message msg = Message.obtain();
			msg.arg1 = id;
			msg.obj = result;
			msg.what = MSG_RECOGNIZED;
			// Holds a result back until RESULT_DELAY_MS after the last stroke. Example: last
			// stroke at 1000, completion at 1200 gives delta 400, so delivery is at 1600;
			// completion at 1700 gives -100, so the result is sent at once.
			long delta = RESULT_DELAY_MS - (SystemClock.elapsedRealtime() - lastStrokeTime);
			if (delta > 0) {
				messageHandler.sendMessageDelayed(msg, delta);
			} else {
				messageHandler.sendMessage(msg);
			}		
		}
	}
}

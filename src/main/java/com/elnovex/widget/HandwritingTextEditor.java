/*
 * A FrameLayout stacks an EditText under a full-size ink canvas, so strokes drawn over the text
 * are recognized and typed into it. MyHandwritingEventListener follows each stroke. A short pen
 * stroke inside a 10 dp box counts as a click that moves the cursor. Other strokes go to the
 * recognizer, which stores the submission id and the stroke end time. RecognizerEventListener
 * keeps only results for the newest id. It commits the best candidate once the waiting time has
 * passed since that stroke, then clears the ink and the recognizer. Both listeners share
 * mIsWritting, mCurrentRecognizeId and mLastStrokeEndTime.
 */
package com.elnovex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.elnovex.epen.R;
import com.elnovex.epen.StrokesRecognizer;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.epen.scrawl.Scrawl;
import com.elnovex.epen.scrawl.ScrawlView;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.util.Disposable;

public class HandwritingTextEditor extends FrameLayout implements Disposable {
	private static final String TAG = "HandwritingTextEditor";
	private static final boolean DEBUG = false;
	
	
	/**
	 * Default text size of edit text.
	 */
	private static final float DEFAULT_TEXT_SIZE = 30;
	
	/**
	 * Default stroke width of ink canvas.
	 */
	private static final float DEFALUT_STROKE_WIDTH = 3.0f;
	
	/**
	 * The default waiting time util the recognition result shows the edit text.
	 */
	private static final long DEFAULT_WAITING_TIME = 1000;
	
	/**
	 * Click threshold of 10 dp, converted to pixels with the system display metrics once at class
	 * load; at density 2.0 it is 20 px.
	 */
	private static final float IS_PEN_CLICK_WIDTH = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, 
			10, 
			Resources.getSystem().getDisplayMetrics());
	
	private final EditText mEditText;
	private ScrawlView mInkCanvas;
	private StrokesRecognizer mRecognizer;
	
	/**
	 * This flag indicates whether the pen is down or not.
	 */
	private boolean mIsWritting = false;
	
	/**
	 * Milliseconds that must pass after the last stroke ends before a result is committed.
	 */
	private long mRecognizerWaitingTime = DEFAULT_WAITING_TIME;
	private long mLastStrokeEndTime;
	/**
	 * Id from the latest submit; it is -1 before any submission and after dispose.
	 */
	private int mCurrentRecognizeId;
	
	
	public HandwritingTextEditor(Context context) {
		super(context);
		mEditText = new EditText(context);
		init(context);
	}

	public HandwritingTextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);	
		mEditText = new EditText(context, attrs);
		init(context);
	}
	
	public HandwritingTextEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		mEditText = new EditText(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * The edit text is added before the ink canvas, so the canvas lies on top in the FrameLayout
	 * and gets touches first.
	 */
	private void init(Context context) {
		initEditText();
		initInkCanvas();
		initRecognizer();
	}
	
	private void initEditText() {
		FrameLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT);
		
		addView(mEditText, params);
		mEditText.setTextSize(DEFAULT_TEXT_SIZE);
		
		mEditText.setId(R.id.edit_text);
	}
	
	private void initInkCanvas() {
		mInkCanvas = new ScrawlView(getContext());
		
		FrameLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		addView(mInkCanvas, params);
		
		mInkCanvas.setHandwritingEventListener(new MyHandwritingEventListener());
		mInkCanvas.setStrokeWidth(DEFALUT_STROKE_WIDTH);
		mInkCanvas.setId(View.NO_ID);
	}
	
	private void initRecognizer() {
		mCurrentRecognizeId = -1;
		mRecognizer = new StrokesRecognizer(getContext());
		mRecognizer.setEventListener(new RecognizerEventListener());
	}
	
	public EditText getEditText() {
		return mEditText;
	}
	
	public Scrawl getInkCanvas() {
		return mInkCanvas;
	}
	
	/**
	 * A non-visible canvas receives no touches, so touches reach the EditText beneath it, and the
	 * canvas keeps its layout space.
	 */
	public void enableHandwriting(boolean enable) {
		if (enable) {
			mInkCanvas.setVisibility(View.VISIBLE);
			
		} else {
			mInkCanvas.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * If showSoftInput reports failure, the keyboard is forced on through the window token
	 * instead.
	 */
	public void showSoftInput(boolean visible) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (visible) {
			if (!imm.showSoftInput(mEditText, 0)) {
				imm.toggleSoftInputFromWindow(getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
			}
		
		} else {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}
	
	public void setRecognizerWaitingTime(int time) {
		mRecognizerWaitingTime = time;
	}
	
	@Override
	public void dispose() {
		disposeRecognizer();
	}

	/**
	 * Resetting the id means results from earlier submissions no longer match the current one.
	 */
	private void disposeRecognizer() {
		mCurrentRecognizeId = -1;
		
		if (mRecognizer != null) {
			mRecognizer.dispose();
			mRecognizer = null;
		}
	}
	
	public class RecognizerEventListener implements EventListener {
		private final InputConnection mInputConnection;
		private String mResult;
		private int mResultId;
		private final Handler mResultHandler;
		private final Runnable mSubmitResultRunnable = new Runnable() {
			
			@Override
			public void run() {
				submitRecognizeResult();
			}
		};
		
		/**
		 * The input connection is opened once, from a fresh EditorInfo; results are committed
		 * through it as if an input method typed them.
		 */
		public RecognizerEventListener() {
			EditorInfo editorInfo = new EditorInfo();
			mInputConnection = mEditText.onCreateInputConnection(editorInfo);
			mResultHandler = new Handler();
		}
		
		/**
		 * Commits only when a result is held, no stroke is in progress, and the result belongs to
		 * the newest submission. It then clears ink and recognizer strokes so the next word starts
		 * empty. A held result that is skipped here stays until the next onComplete replaces it.
		 */
		private void submitRecognizeResult() {
			if (mResult != null && !mIsWritting) {
				if (mResultId == mCurrentRecognizeId) {
					mInputConnection.commitText(mResult, 1);
					
					mResult = null;
					
					mInkCanvas.clear();
					mRecognizer.clear();		
				}
				
			}
		}
		
		@Override
		public void onComplete(int id, Result candidate) {
			if (mIsWritting) {
				return;
			}
			
			if (mCurrentRecognizeId == id) {						
				mResult = candidate.getBestCandidate();
				mResultId = id;
				
				long waitingTime = SystemClock.elapsedRealtime() - mLastStrokeEndTime;
				mResultHandler.removeCallbacks(mSubmitResultRunnable);
				if (waitingTime >= mRecognizerWaitingTime) {
					submitRecognizeResult();
				} else {
					mResultHandler.postDelayed(mSubmitResultRunnable, mRecognizerWaitingTime - waitingTime);
				}
								
			}
		}

		@Override
		public void onCancel(int id) {
		}
	}
	
	public class MyHandwritingEventListener extends Scrawl.AbstractHandwritingEventListener {
		
		private final RectF mStrokeRegion = new RectF();
		private boolean mIsPenClick = true;
		private boolean mIsFingerClick = false;
		private int mCurrentOffset = 0;
		private final PointF mClickPoint = new PointF();
		
		private MyHandwritingEventListener() {
		}
		
		/**
		 * An eraser stroke returns at once without touching any state. A finger stroke is never a
		 * pen click. The stroke region starts as the down point.
		 */
		@Override
		public int onStrokeStart(MotionEvent event) {

			if (event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER) {
				return 1;
			}
			
			mIsWritting = true;
			mIsPenClick = true;
			
			final float x = event.getX();
			final float y = event.getY();
			
			mIsFingerClick = false;
			
			// Handle Finger/Pen touch
			if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {// 1) finger
				mIsPenClick = false;
				mIsFingerClick = true;
			}
			
			mStrokeRegion.set(x, y, x, y);
			
			return 18;
		}
		
		
		
		@Override
		public int onPenMove(MotionEvent event) {			
			final int action = event.getAction();
			
			// Only finger strokes get here. The cursor jumps to the touched offset, and the old
			// start is saved in mCurrentOffset so onStrokeEnd can restore it.
			if (action == MotionEvent.ACTION_DOWN) {
				if (!mIsPenClick) {
					final int offset = mEditText.getOffsetForPosition(event.getX(), event.getY());
					
					mCurrentOffset = mEditText.getSelectionStart();
					if (mCurrentOffset != offset) {
						mEditText.setSelection(offset);
					}
				}
			}
			
			mEditText.setCursorVisible(false);
			if (mIsFingerClick && action == MotionEvent.ACTION_UP) {
				mEditText.setCursorVisible(true);
			}
			
			int actions = 18;
			
			// The region grows by every historical and current point. The check runs only while
			// mIsPenClick is true, so once either side reaches the threshold the stroke stays a
			// stroke. With a 20 px threshold, points spanning 25 px wide switch the return to 18.
			if (mIsPenClick) {
				final int count = event.getHistorySize();
				
				for (int i = 0; i < count; ++i) {
					mStrokeRegion.union(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				
				mStrokeRegion.union(event.getX(), event.getY());
				
				// Check current if is pen click.
				mIsPenClick = (mStrokeRegion.width() < IS_PEN_CLICK_WIDTH && 
						mStrokeRegion.height() < IS_PEN_CLICK_WIDTH);
				
				if (mIsPenClick) {
					// Ignore if current pen stroke is pen click.
					actions = 50;
					mClickPoint.set(event.getX(), event.getY());
				}
			
			} else {
				mClickPoint.set(event.getX(), event.getY());
			}
			
			return actions;
		}
		
		@Override
		public int onStrokeEnd(StrokesRenderer renderer) {
			// A pen click at a new offset only moves the cursor and skips recognition. A click at
			// the current offset falls through and is submitted like a stroke.
			if (mIsPenClick) {
				final int offset = mEditText.getOffsetForPosition(mClickPoint.x, mClickPoint.y);
				if (mEditText.getSelectionStart() != offset) {
					mEditText.setSelection(offset);
					mEditText.setCursorVisible(true);					
					mIsWritting = false;
					return 1;
				}
			}
			
			// Undoes the cursor jump made on finger down, so a finger stroke leaves the selection
			// where it was.
			if (mIsFingerClick) {
				mEditText.setSelection(mCurrentOffset);
			}
			
			mEditText.setCursorVisible(true);
			
			mIsWritting = false;
			
			// Stamped before submit, so onComplete measures the wait from this stroke.
			mLastStrokeEndTime = SystemClock.elapsedRealtime();
			
			mRecognizer.addStroke(renderer);
			mCurrentRecognizeId = mRecognizer.submit();
			
			return 2;
		}	
	}
}

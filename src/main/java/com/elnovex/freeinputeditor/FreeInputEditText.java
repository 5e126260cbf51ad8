/*
 * A RelativeLayout that stacks a text editor view under a full-size handwriting overlay and sends
 * each pen stroke either to recognition or, when it barely moves, to a synthesized tap on the
 * text. Recognition results come back through RecognizeCallback into setCandidateData, which
 * places the candidate bar in a popup just above the cursor. Picking a candidate commits text
 * through the InputConnection that initEditableText gets from the editor. Control bar actions and
 * the newline and backspace gestures go through that same connection. Optional TextWatchers
 * enforce a line limit or reject newlines by restoring the text as it was before the edit.
 */
package com.elnovex.freeinputeditor;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnovex.eink.style.TypefaceUtils;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.epen.scrawl.Scrawl;
import com.elnovex.freeinputeditor.utils.PinyinComponent;
import com.elnovex.freeinputeditor.view.CandidateBar;
import com.elnovex.freeinputeditor.view.ControlBarView;
import com.elnovex.freeinputeditor.view.EditableText;

import java.util.ArrayList;
import java.util.List;

public class FreeInputEditText extends RelativeLayout implements FreeInputView.RecognizeCallback, CandidateBar.CandidateListener, EditableText.EditableTextListener {
    /**
     * Time in milliseconds of the last refreshing commit in selectCandidate; non-refreshing
     * selections within 1000 ms after it are not committed.
     */
    private long lastCommitTime;
    
    /**
     * Set by deleteCandidate and cleared at the end of every selectCandidate; while set, a
     * refreshing commit does not move lastCommitTime.
     */
    private boolean candidateDeleted;

	/**
	 * Can be swapped by setEditableText, which also rebuilds inputConnection from the new editor.
	 */
	private EditableText editableText;
	private FreeInputView handwritingView;
	private ControlBarView controlBarView;
	private CandidateBar candidateBar;

	private ViewGroup candidateContainer;
	private ViewGroup controlBarContainer;
	/**
	 * Obtained from editableText in initEditableText; every commit and synthesized key event in
	 * this class goes through it.
	 */
	private InputConnection inputConnection;
	/**
	 * Created lazily by the first showCandidateWindow, so hide and update calls must tolerate
	 * null.
	 */
	private PopupWindow candidatePopup;

	/**
	 * Vertical offset added to the candidate window position.
	 */
	private int candidateWindowHOffset = 0;

	/**
	 * False when the candidate bar is shown in an external container instead of the popup window.
	 */
	private boolean candidateWindowEnabled = true;

	/**
	 * External click listener; when null, side-key clicks fall back to the editor's own side-key
	 * popup.
	 */
	private EditableText.ClickEventListener clickEventListener;

	/**
	 * A value of 0 or less turns the line check off even while maxLinesWatcher stays attached.
	 */
	private int maxLinesForEdit = 0;
	/**
	 * Attached by setMaxLinesForEdit; keeps a snapshot of the text before each change and restores
	 * it when the change pushes the line count past maxLinesForEdit.
	 */
	private final TextWatcher maxLinesWatcher = new TextWatcher(){
        private CharSequence s;
        
        @Override
        public void afterTextChanged(Editable text) {
            // The rollback is skipped when no non-empty snapshot exists. beforeTextChanged clears
            // the snapshot for empty text, so a stale one from an earlier edit is never used.
            if (maxLinesForEdit > 0 && editableText.getLineCount() > maxLinesForEdit && !TextUtils.isEmpty(s)) {
                // The watcher detaches itself while rewriting, so the delete and append below do
                // not re-enter it.
                editableText.removeTextChangedListener(maxLinesWatcher);
                int length = text.length();
                text.delete(0, length);
                // The restored snapshot is trimmed, so a rollback also drops leading and trailing
                // whitespace; for example, "ab " comes back as "ab".
                text.append(s.toString().trim());
                editableText.addTextChangedListener(maxLinesWatcher);
            }
            
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            if (!TextUtils.isEmpty(s)) {
                // Copied to a String so later edits to the live Editable cannot alter the
                // snapshot.
                this.s = new String(s.toString());
            } else {
                this.s = null;
            }
            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

	};
	
    private boolean enableReturnInput = true;
	
	/**
	 * Attached only while return input is disabled; if an edit leaves any newline in the text, the
	 * whole text is replaced by the trimmed pre-edit snapshot.
	 */
	private final TextWatcher newlineWatcher = new TextWatcher(){
        private CharSequence s;

        @Override
        public void afterTextChanged(Editable text) {
            if (!enableReturnInput && text.toString().contains("\n")) {
                editableText.removeTextChangedListener(newlineWatcher);
                text.clear();
                text.insert(0, s.toString().trim());
                editableText.addTextChangedListener(newlineWatcher);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            if (!TextUtils.isEmpty(s)) {
                this.s = new String(s.toString());
            } else {
                // An empty snapshot rather than null keeps s non-null in afterTextChanged;
                // pressing Enter in an empty field therefore leaves the field empty.
                this.s = "";
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

	};
	
	/**
	 * The control bar is visible only while the editor's show view has focus, and losing that
	 * focus also closes the candidate popup; focus events from other views are ignored.
	 */
	private final OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v == editableText.getShowView()
					&& !hasFocus) {
				hideCandidateWindow();
				controlBarView.setVisibility(View.INVISIBLE);
			} else if (v == editableText.getShowView()
					&& hasFocus) {
				controlBarView.setVisibility(View.VISIBLE);
			}
			
		}
	};
	
	/**
	 * Receives output from the control bar; every result first closes the candidate popup.
	 */
	private final ControlBarView.InputResultListener inputResultListener = new ControlBarView.InputResultListener() {
		
        @Override
        public void inputTextResult(String result) {
            hideCandidateWindow();
            inputConnection.commitText(result, 0);
        }
        
        @Override
        public void inputControlResult(int action){
        	hideCandidateWindow();
        	switch(action){
        	case ControlBarView.SYMBOL_BACK_ACTION: // delete
        		// Back removes the selection when there is one and otherwise passes 1 to
        		// editableText.delete.
        		if (editableText.hasSelection()) {
        			editableText.deleteSelection();
        		} else {
            		editableText.delete(1);
        		}
        		break;
        	case ControlBarView.SYMBOL_INPUT_METHOD_ACTION: // keyboard
        		showSoftInput(true);
        		break;
			}
        }
    };

	/**
	 * Classifies each pen stroke by the bounding box of all its points: a box under the slop in
	 * both width and height is a tap, anything larger is handwriting.
	 */
	private final Scrawl.HandwritingEventListener handwritingListener = new Scrawl.AbstractHandwritingEventListener() {
	    // The 5 dp slop is converted with the system display metrics; at density 2.0 it is 10 px.
	    private final float touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, Resources.getSystem().getDisplayMetrics());
	    private final RectF strokeBounds = new RectF();
	    private boolean tapDetected = false;

		@Override
		public int onStrokeStart(MotionEvent event) {

			// Starting a stroke hides the soft keyboard and focuses the editor, so recognized text
			// lands in it.
			showSoftInput(false);
			editableText.requestFocus();
	        // The bounding box restarts at the down point for each new stroke.
	        strokeBounds.set(event.getX(), event.getY(), event.getX(), event.getY());
            tapDetected = false;
			return handwritingView.onStrokeStart2(new PointF(event.getX(),
					event.getY()));
		}

		@Override
		public int onPenMove(MotionEvent event) {
		    // Returns 50 while the stroke still fits within the slop and 2 once it leaves it.
		    int ret = 2;
            // Historical samples batched into this move event are included, so a fast stroke is
            // not judged only by its last point.
            int size = event.getHistorySize();
            for (int i = 0; i < size; i++) {
                strokeBounds.union(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            strokeBounds.union(event.getX(), event.getY());
		    // a movement smaller than the slop in both directions counts as a tap
		    if (strokeBounds.width() < touchSlop && strokeBounds.height() < touchSlop) {
                ret = 50;
                tapDetected = true;
		    } else {
		        tapDetected = false;
		    }
		    return ret;
		}

		@Override
		public int onStrokeEnd(StrokesRenderer strokeRenderer) {
		    // tapDetected reflects only the latest move event, and a stroke with no move events
		    // keeps the false set in onStrokeStart, so it is treated as handwriting.
		    if(tapDetected){
		        // if currently recognizing strokes exist, cancel them and do nothing.
		        if (handwritingView.getRecognizingStrokesSize() >= 1) {
		            handwritingView.onStrokeEnd2(null);
		        } else {
		            // The tap is replayed at the centre of the stroke's bounding box.
		            dispatchClick(strokeBounds.centerX(), strokeBounds.centerY());
		            hideCandidateWindow();
		        }
		        return 1;
		    }
		    return handwritingView.onStrokeEnd2(strokeRenderer);
		}
	};

	/**
	 * Shared instance from PinyinComponent.getInstance; its context is set up on attach and
	 * released on detach.
	 */
	private PinyinComponent pinyinComponent;

	/**
	 * Create Widget by view
	 * 
	 * @param context
	 */
	public FreeInputEditText(Context context) {
		super(context);
		editableText = new EditableTextView(context);
		handwritingView = new FreeInputView(context);
		controlBarView = new ControlBarView(context);

		initViews(context, null);
	}

	/**
	 * Create Widget by Xml Layout
	 * 
	 * @param context
	 * @param attrs
	 */
	public FreeInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		editableText = new EditableTextView(context, attrs);
        handwritingView = new FreeInputView(context, attrs);
        controlBarView = new ControlBarView(context, attrs);

        initViews(context, attrs);
	}

	/**
	 * Create Widget by Xml Layout
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public FreeInputEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		editableText = new EditableTextView(context, attrs, defStyle);
        handwritingView = new FreeInputView(context, attrs, defStyle);
        controlBarView = new ControlBarView(context, attrs, defStyle);

        initViews(context, attrs);
	}

	public EditableText getEditText() {
		return editableText;
	}

	/**
	 * When showSoftInput reports failure, the keyboard is forced on by toggling from this view's
	 * window token; hiding uses the same token.
	 */
	public void showSoftInput(boolean show) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (show) {
			if (!imm.showSoftInput(editableText.getShowView(),
								0)) {
				imm.toggleSoftInputFromWindow(getWindowToken(),
									InputMethodManager.SHOW_FORCED, 0);
			}

		} else {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	public void setFingerDrawEnabled(boolean enabled) {
		handwritingView.setFingerDrawEnabled(enabled);
	}

	/**
	 * INVISIBLE keeps the overlay's space in the layout, unlike setModifiable(false), which uses
	 * GONE.
	 */
	public void enableHandwriting(boolean enable) {
		if (enable) {
			handwritingView.setVisibility(View.VISIBLE);
		} else {
			handwritingView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Turning modification off removes the overlay and control bar from layout and disables the
	 * editor's show view.
	 */
	public void setModifiable(boolean enable) {
	    if (enable) {
            handwritingView.setVisibility(View.VISIBLE);
            controlBarView.setVisibility(View.VISIBLE);
            editableText.getShowView().setEnabled(true);
	    } else {
	        handwritingView.setVisibility(View.GONE);
	        controlBarView.setVisibility(View.GONE);
	        editableText.getShowView().setEnabled(false);
	    }
	}

	/**
	 * Moves the candidate bar out of any previous container; a non-null container then hosts it
	 * and disables the popup, while null only re-enables the popup.
	 */
	public void setCandidateViewContainer(ViewGroup container) {
		if (this.candidateContainer != null) {
			candidateContainer.removeView(candidateBar);
		}
		if (container != null) {
			this.candidateContainer = container;
			candidateWindowEnabled = false;
			container.addView(candidateBar);
		} else {
			candidateWindowEnabled = true;
		}
	}

	/**
	 * The control bar is not added in initViews, so it is shown only after being placed in a
	 * container here; null just removes it from the previous one.
	 */
	public void setControlBarViewContainer(ViewGroup container, ViewGroup.LayoutParams params) {
		if (this.controlBarContainer != null) {
			controlBarContainer.removeView(controlBarView);
		}
		if (container != null) {
			this.controlBarContainer = container;
			controlBarContainer.addView(controlBarView, params);
		}
	}

	public String getText() {
		return editableText.getText().toString();
	}

	/**
	 * Moves the cursor to the end of the new text; for "abc" the selection becomes 3.
	 */
	public void setText(CharSequence text) {
		editableText.setText(text);
		
        String editText = editableText.getText().toString();
        if (editText != null) {
            editableText.setSelection(editText.length());
        }
	}

	public void setCandidateWindowHOffset(int offset) {
		this.candidateWindowHOffset = offset;
	}

	/**
	 * The limit is read on every change, so it can be changed after the watcher is attached.
	 */
	public void setMaxLinesForEdit( int maxLinesForEdit ) {
	    this.maxLinesForEdit = maxLinesForEdit;
	    editableText.addTextChangedListener(maxLinesWatcher);
	}
	
	/**
	 * Set whether enable return key input,<br>
	 * if true, you can input return key from key board and handwriting input.   
	 */
	public void setEnableReturnInput(boolean enableReturnInput) {
        this.enableReturnInput = enableReturnInput;
        if (!enableReturnInput) {
            editableText.addTextChangedListener(newlineWatcher);
        } else {
            editableText.removeTextChangedListener(newlineWatcher);
        }
    }
	
    public void setTextColor(int color) {
		editableText.setTextColor(color);
	}

	public void setTextSize(float size) {
        editableText.setTextSize(size);
    }
	
	public void setStrokeWidth(float strokeWidth) {
		handwritingView.setStrokeWidth(strokeWidth);
	}

	/**
	 * Set TextFont By Name
	 * 
	 * @param name
	 *            of typeface
	 */
	public void setTextFont(String name) {
		// The font is applied only when the editor's show view is a TextView.
		Typeface type = null;
		type = TypefaceUtils.getTypeface(name);
		View View = editableText.getShowView();
		if (View instanceof TextView) {
			(((TextView) View)).setTypeface(type);
		}
	}

	public int getCursorPositon() {
		return editableText.getSelectionStart();
	}

	/**
	 * The popup is shown only in popup mode, when autoShow is set, the list is non-empty and this
	 * view is shown; in every other case it is hidden. The bar's data changes only for a non-empty
	 * list, so an empty result keeps the previous candidates in the bar.
	 */
	public void setCandidateData(List<String> candidates,
	        boolean autoShow, boolean completeRecognize, int highLightIndex, boolean showWordCompletion, boolean showPresents) {
	    if (candidateWindowEnabled && autoShow && candidates != null && candidates.size() > 0 && isShown()) {
	        EditableText.PositionInfo cursorInfo = getCursorPosition();
	        if (cursorInfo != null) {
	            Point appearPoint = toCursorPoint(cursorInfo);
	            if (appearPoint != null) {
	                showCandidateWindow(appearPoint.x, appearPoint.y);
	            }
	        }
	    } else {
	        hideCandidateWindow();
	    }
        if (candidates != null && candidates.size() > 0) {
            candidateBar.setCandidateData(candidates, completeRecognize, highLightIndex, showWordCompletion, showPresents);
        }
	}

    /**
     * Same show and hide rules as the six-argument form, but candidates must not be null because
     * the loop and size checks read it directly.
     */
    public void setCandidateData(List<String> candidates,
            boolean autoShow, boolean completeRecognize, int highLightIndex, boolean showWordCompletion) {
        List<String> presents = new ArrayList<String>();
        int index = 0;
        for (String candidate : candidates) {
            Log.i("tjc", "~~"+candidates) ;
            presents.add("a" + index);
            index++;
        }
        if (candidateWindowEnabled && autoShow && candidates.size() > 0 && isShown()) {
            EditableText.PositionInfo cursorInfo = getCursorPosition();
            if (cursorInfo != null) {
                Point appearPoint = toCursorPoint(cursorInfo);
                if (appearPoint != null) {
                    showCandidateWindow(appearPoint.x, appearPoint.y);
                }
            }
        } else {
            hideCandidateWindow();
        }
        if (candidates.size() > 0) {
            candidateBar.setCandidateData(candidates, completeRecognize, highLightIndex, showWordCompletion);
        }
    }
    
	/**
	 * Defaults showWordCompletion to true.
	 */
	public void setCandidateData(List<String> candidates,
	        boolean autoShow, boolean completeRecognize, int highLightIndex) {
	    setCandidateData(candidates, autoShow, completeRecognize, highLightIndex, true);
	}

    /**
     * Complete recognition highlights candidate 0; temporary results pass -1.
     */
    public void setCandidateData(List<String> candidates,
            boolean autoShow, boolean completeRecognize) {
        setCandidateData(candidates, autoShow, completeRecognize, completeRecognize ? 0 : -1);
    }

    /**
     * Offsets are relative to this view; if the popup is already showing it is moved, and -1 keeps
     * its current width and height.
     */
    public void showCandidateWindow(int xOffset, int yOffset) {
		if (candidatePopup == null) {
			createCandidateWindow();
		}

		Point winPoint = computeWindowPosition(xOffset, yOffset);
		if (winPoint != null) {
			if (candidatePopup.isShowing()) {
				candidatePopup.update(winPoint.x, winPoint.y
						+ candidateWindowHOffset, -1, -1);
			} else {
				candidatePopup.showAtLocation(this, Gravity.TOP
						| Gravity.LEFT, winPoint.x, winPoint.y
						+ candidateWindowHOffset);
			}
		}
	}

	/**
	 * Only repositions a popup that is already showing; it never opens one.
	 */
	public void updateCandidateWindow(int xOffset, int yOffset) {
		if (candidatePopup != null && candidatePopup.isShowing()) {
			Point winPoint = computeWindowPosition(xOffset, yOffset);

			candidatePopup.update(winPoint.x, winPoint.y
					+ candidateWindowHOffset, -1, -1);
		}
	}

	/**
	 * The bar's candidates are cleared before dismissing; in container mode this does nothing,
	 * because the popup is not in use.
	 */
	public void hideCandidateWindow() {
		if (candidatePopup != null && candidateWindowEnabled && candidatePopup.isShowing()) {
	        candidateBar.cleanCandidate();
			candidatePopup.dismiss();
		}
	}

	private FreeInputTextChangeListener textChangeListener;

	public void setFreeInputTextChangeListener(
			FreeInputTextChangeListener textChangeListener) {
		this.textChangeListener = textChangeListener;
	}

	/**
	 * After notifying the listener, the popup is moved to follow the cursor at its new position.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (textChangeListener != null) {
			textChangeListener.onTextChanged(s, start, before, count);
		}
		EditableText.PositionInfo cursorInfo = getCursorPosition();
		if (cursorInfo != null) {
			Point appearPoint = toCursorPoint(cursorInfo);
			if (appearPoint != null) {
				updateCandidateWindow(appearPoint.x, appearPoint.y);
			}
		}
	}

	@Override
	public void onSelectionChanged(int selStart, int selEnd) {

	}

	/**
	 * A scroll would leave the popup pointing at the wrong place, so it is closed.
	 */
	@Override
	public void onScrollChanged(int horiz, int vert) {
		hideCandidateWindow();
	}

	/**
	 * The overlay is removed from layout during selection mode, so touches reach the editor.
	 */
	@Override
	public void onToSelectionMode() {
		handwritingView.setVisibility(View.GONE);
	}

	@Override
	public void onToNormalMode() {
		handwritingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Losing window focus closes the candidate popup.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			hideCandidateWindow();
		}
	}

    @Override
    public void onCompleteRecognize(List<String> result, List<Strokes>[][] chars) {
        // Final results auto-show the popup and highlight the first candidate; temporary results
        // use the same path without a highlight.
        setCandidateData(result, true, true);
    }

    @Override
    public void onTemporaryRecognize(List<String> result, List<Strokes>[][] chars) {
        setCandidateData(result, true, false);
    }

    /**
     * Gesture "\n" becomes an Enter key press and "\b" a Delete key press, each sent as a down and
     * up pair through the input connection; any other gesture only closes the popup.
     */
    @Override
    public void onGesture(String result) {
        hideCandidateWindow();
        if (result != null && result.equals("\n")) {
            long eventTime = SystemClock.uptimeMillis();
            KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputConnection.sendKeyEvent(downEvent);
            downEvent.recycle();
            // The up event keeps the down time and takes its own event time, so the pair reads as
            // one press.
            KeyEvent upEvent = new KeyEvent(eventTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputConnection.sendKeyEvent(upEvent);
            upEvent.recycle();
        } else if (result != null && result.equals("\b")) {
            long eventTime = SystemClock.uptimeMillis();
            KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputConnection.sendKeyEvent(downEvent);
            downEvent.recycle();
            KeyEvent upEvent = new KeyEvent(eventTime, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputConnection.sendKeyEvent(upEvent);
            upEvent.recycle();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pinyinComponent != null) {
            pinyinComponent.initializeContext(getContext());
        }
    }

	/**
	 * Detaching closes the popup, disposes the recognizer and releases the pinyin context.
	 */
	@Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (candidatePopup != null) {
            candidatePopup.dismiss();
        }
        handwritingView.disposeRecognizer();
        if (pinyinComponent != null) {
            pinyinComponent.uninitializeContext();
        }
    }

	/**
	 * The new editor's view is inserted at index 0, so it stays beneath the handwriting overlay;
	 * initEditableText then rewires listeners and rebuilds inputConnection with padding 0. A null
	 * argument only re-initializes the current editor.
	 */
	public void setEditableText(EditableText editableText) {
		if (editableText != null) {
			removeView(this.editableText.getShowView());
			this.editableText = editableText;
			addView(editableText.getShowView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		if (this.editableText != null) {
			initEditableText(0);
		}
	}

	public void setCursorDrawableRes(int resId) {
		if (editableText != null) {
			editableText.setCursorDrawableRes(resId);
		}
	}

	/**
	 * Sets padding, focus, listeners and the input connection on the current editableText; it must
	 * run again whenever the editor is replaced.
	 */
	private void initEditableText(int textPadding) {
		editableText.setId(-1);
		editableText.setPadding(textPadding, textPadding, textPadding, textPadding);
		editableText.requestFocusFromTouch();
		editableText.setEditableTextListener(this);
		editableText.setOnFocusChangeListener(focusChangeListener);
		// While the popup is showing, every touch on the editor is consumed and lifting the finger
		// closes it, so the first touch dismisses the candidates instead of moving the cursor.
		editableText.setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (candidatePopup != null && candidatePopup.isShowing()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        hideCandidateWindow();
                    }
                    return true;
                }
                return false;
            }
		    
		});
		// Each click is forwarded to the external listener; only a side-key click has a fallback
		// when none is set.
		editableText.setClickEventistener(new EditableText.ClickEventListener(){

            @Override
            public void onSideKeyClicked() {
                if (clickEventListener != null) {
                    clickEventListener.onSideKeyClicked();

                } else {
                    editableText.updateSideKeyActionPopup();
                    
                }
            }

            @Override
            public void onPenClicked() {
                if (clickEventListener != null) {
                    clickEventListener.onPenClicked();

                }
                
            }

            @Override
            public void onFiguerClicked() {               
                if (clickEventListener != null) {
                    clickEventListener.onFiguerClicked();

                }
                
            }
		    
		});

		// The editor fills a fresh EditorInfo, and the connection it returns is kept for all later
		// commits.
		EditorInfo attribute = new EditorInfo();
		inputConnection = editableText.onCreateInputConnection(attribute);
	}

	/**
	 * Child order matters: the editor view is added first and the overlay on top, so pen events
	 * reach the overlay first. The text_padding attribute defaults to 0.
	 */
	private void initViews(Context context, AttributeSet attrs) {
		handwritingView.setId(-1);
		controlBarView.setId(-1);

		int textPadding = 0;
        if (attrs != null) {
            TypedArray array = null;
            try {
                array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FreeInput, 0, 0);
                textPadding = (int)array.getDimension(R.styleable.FreeInput_text_padding, 0);
            } finally {
                if (array != null) {
                    array.recycle();
                }
            }
        }

		LayoutParams inputParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(editableText.getShowView(), inputParams);
		initEditableText(textPadding);
		
		LayoutParams handwritingParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(handwritingView, handwritingParams);
		handwritingView.setRecognizeCallback(this);
		handwritingView.setHandwritingEventListener(handwritingListener);

		candidateBar = new CandidateBar(context);
		candidateBar.setCandidateListener(this);
		controlBarView.setInputResultListener(inputResultListener);

		pinyinComponent = PinyinComponent.getInstance();
		candidateBar.setPinyinService(pinyinComponent);
		candidateBar.setFreeInputEditor(this);
	}

	public void setHint(String hintText) {
		editableText.setEditabkeTextHint(hintText);
	}

	public void setHintTextColor(int color) {
		editableText.setEditabkeTextHintTextColor(color);
	}

	/**
	 * Converts the cursor top into this view's coordinates by removing the top padding and the
	 * editor's scroll; topY 300, padding 10 and scroll 120 give y 170.
	 */
	private Point toCursorPoint(EditableText.PositionInfo cursorInfo) {
		if (cursorInfo != null) {
			return new Point(cursorInfo.topX, cursorInfo.topY - getPaddingTop()
					- editableText.getScrollY());
		}
		return null;
	}

	private void createCandidateWindow() {
		candidatePopup = new PopupWindow();

		candidatePopup.setWidth(getCandidateWindowWidth());
		candidatePopup.setHeight(getCandidateWindowHeight());

		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		candidateBar.setLayoutParams(layoutParams);

		candidatePopup.setContentView(candidateBar);
	}

	/**
	 * Puts the popup's bottom at the cursor, shifts by this view's position in the window and
	 * pulls it left if it would pass the right edge. Location (40,100), width 600, a 400 by 80
	 * popup and cursor (350,170) give y 190 and x 390, and 390+400 exceeds 640, so x becomes 240.
	 */
	private Point computeWindowPosition(int xOffset, int yOffset) {
		yOffset -= candidatePopup.getHeight();
		int[] location = new int[2];
		getLocationInWindow(location);
		xOffset += location[0];
		yOffset += location[1];
		if (xOffset + candidatePopup.getWidth() > location[0] + getWidth()) {
			xOffset = location[0] + getWidth() - candidatePopup.getWidth();
		}
		return new Point(xOffset, yOffset);
	}

	private EditableText.PositionInfo getCursorPosition() {
		int offset = editableText.getSelectionStart();
		return editableText.getOffsetPositonInfo(offset);
	}

	/**
	 * The dimension is capped at this view's width and then raised to the minimum, so the minimum
	 * wins when both apply; it is read once, when the popup is created.
	 */
	private int getCandidateWindowWidth() {
		int width = getContext().getResources().getDimensionPixelSize(
				R.dimen.candidate_popup_window_width);
		int miniWidth = getContext().getResources().getDimensionPixelSize(
				R.dimen.candidate_popup_window_mini_width);
		if (width > getWidth()) {
			width = getWidth();
		}
		if (width < miniWidth) {
			width = miniWidth;
		}
		return width;
	}

	private int getCandidateWindowHeight() {
		int height = getContext().getResources().getDimensionPixelSize(
				R.dimen.candidate_popup_window_height);
		return height;
	}

	/**
	 * Only an ACTION_UP at the tap point is fed straight into the editor's onTouchEvent, then the
	 * listener gets onPenClicked.
	 */
	private void dispatchClick(float x, float y) {
	    long now = SystemClock.uptimeMillis();
	    MotionEvent clickEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
	    editableText.onTouchEvent(clickEvent);
	    clickEvent.recycle();
	    if (clickEventListener != null) {
            clickEventListener.onPenClicked();
        }
	}

	public interface FreeInputTextChangeListener {
		public void onTextChanged(CharSequence s, int start, int before,
				int count);
	}

	public void setClickEventListener(EditableText.ClickEventListener clickEventListener) {
		this.clickEventListener = clickEventListener;
	}

	/**
	 * A refreshing selection always commits and records the time unless a delete came just before
	 * it; a non-refreshing one commits only after more than 1000 ms. For a refreshing commit at
	 * 5000 ms, a selection at 5600 ms is dropped and one at 6200 ms is committed.
	 */
	@Override
	public void selectCandidate(String candidate, boolean refreshReadyCandidates) {
        if (refreshReadyCandidates) {
            inputConnection.commitText(candidate, 0);
            if (!candidateDeleted) {
                lastCommitTime = System.currentTimeMillis();
            }
        } else {
            if (System.currentTimeMillis() - lastCommitTime > 1000) {
                inputConnection.commitText(candidate, 0);
            }
        }
        candidateDeleted = false;
	}

    /**
     * Sets the flag so the next refreshing commit does not start a new 1000 ms window, then passes
     * the position to the editor's delete.
     */
    @Override
    public void deleteCandidate(int position) {
        candidateDeleted = true;
        editableText.delete(position);
    }

    @Override
    public void updateCandidate(int position, String candidate) {
        
        
    }

}

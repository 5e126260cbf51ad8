package com.elnovex.view.switchview;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows a TextView that switches to an EditText when touched and back when
 * the EditText loses focus.
 */
public class SwitchEditTextView extends RelativeLayout {

	/**
	 * Hidden except in edit mode; its text is copied into textView when editing ends.
	 */
	private EditText editText;
	private TextView textView;

	public SwitchEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Both children are built from the same attrs, so XML text, size and colour apply to each.
		editText = new EditText(context, attrs, defStyle);
		textView = new TextView(context, attrs, defStyle);
		setupViews();
	}

	public SwitchEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		editText = new EditText(context, attrs);
		textView = new TextView(context, attrs);
		setupViews();
	}

	public SwitchEditTextView(Context context) {
		super(context);

		editText = new EditText(context);
		textView = new TextView(context);
		setupViews();
	}

	/**
	 * Returns false so the TextView still gets the touch after edit mode is entered on
	 * ACTION_DOWN.
	 */
	public OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// enter the edit mode
				setEditMode(SwitchEditTextView.this, false);
			}
			return false;
		}
	};

	/**
	 * The EditText is added after the TextView, so it sits on top when both are visible.
	 */
	private void setupViews() {
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		addView(textView, params);
		addView(editText, params);

		editText.setOnFocusChangeListener(focusChangeListener);
		textView.setOnTouchListener(touchListener);
		textView.setCursorVisible(false);
		// Starts in display mode: only the TextView shows until it is touched.
		editText.setVisibility(View.GONE);
	}

	public OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only focus loss on the EditText ends editing; focus changes of other views are
			// ignored.
			if (v == getEditText(SwitchEditTextView.this)) {
				if (!hasFocus) {
					// exit the edit mode
					setEditMode(SwitchEditTextView.this, true);
				}
			}

		}
	};

	public static EditText getEditText(SwitchEditTextView view) {
		return view.editText;
	}

	/**
	 * Here flag true means leave edit mode and false means enter it, the reverse of what the name
	 * suggests.
	 */
	public static void setEditMode(SwitchEditTextView view, boolean flag) {
		view.switchMode(flag);
	}

	/**
	 * A true turn commits the EditText text to the TextView and hides the keyboard; false copies
	 * the TextView text into the EditText and shows it for editing.
	 */
	private void switchMode(boolean turn) {
		if (turn) {
			// trans editText's value to text
			textView.setText(editText.getText());

			editText.setVisibility(GONE);
			textView.setVisibility(VISIBLE);

			showSoftInput(false);

		} else {
			// The EditText must be visible before requestFocus, since a GONE view cannot take
			// focus.
			editText.setText(textView.getText());
			editText.setVisibility(VISIBLE);

			// 设置焦点
			editText.requestFocus();
			// 光标移到文本flagment末尾
			editText.setSelection(textView.getText().length());
			textView.setVisibility(GONE);

			// Shown after focus is requested so showSoftInput targets the focused EditText.
			showSoftInput(true);
		}
	}

	public void showSoftInput(boolean visible) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (visible) {
			// If showSoftInput fails, for example when the view is not yet focused, the
			// window-level toggle forces the keyboard up.
			if (!imm.showSoftInput(editText, 0)) {
				imm.toggleSoftInputFromWindow(getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
			}
		} else {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	/**
	 * Ends edit mode and commits the EditText text, the same as losing focus.
	 */
	public void removeFocuse() {
		switchMode(true);
	}

	/**
	 * Returns the displayed text, which lags behind the EditText while editing is in progress.
	 */
	public CharSequence getText() {
		return textView.getText();
	}

	/**
	 * @param text
	 *            This value will be shown in TextView and EditText
	 */
	public void setText(CharSequence text) {
		textView.setText(text);
		editText.setText(text);
	}

	/**
	 * Set both textView and EditText's text size
	 * 
	 * @param size
	 */
	public void setTextSize(float size) {
		textView.setTextSize(size);
		editText.setTextSize(size);
	}

	/**
	 * add text changed listener just for EditText
	 * 
	 * @param textWatcher
	 */
	public void addTextChangedListener(TextWatcher textWatcher) {
		editText.addTextChangedListener(textWatcher);
	}

	/**
	 * set text color for both textView and EditText
	 * 
	 * @param color
	 */
	public void setTextColor(int color) {
		editText.setTextColor(color);
		textView.setTextColor(color);
	}

	/**
	 * set text hint for both textView and EditText
	 * 
	 * @param hint
	 */
	public void setHint(String hint) {
		textView.setHint(hint);
		editText.setHint(hint);
	}

	/**
	 * set text hint for both textView and EditText
	 * 
	 * @param resid
	 */
	public void setHint(int resid) {
		textView.setHint(resid);
		editText.setHint(resid);
	}
}

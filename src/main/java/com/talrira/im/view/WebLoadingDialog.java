/*
 * Shows a modal loading dialog whose ImageView plays a GIF through Glide, and whose optional
 * message becomes visible once text is set; a touch-down event is ignored instead of going to the
 * default Dialog handling.
 */
package com.talrira.im.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrira.im.common.R;

public class WebLoadingDialog extends Dialog {

	private ImageView mProgressBar;
	private TextView mTextView;

	public WebLoadingDialog(Context context) {
		super(context, R.style.WinDialog);
		setContentView(R.layout.webview_loading_dialog);
		mTextView = findViewById(android.R.id.message);
		mProgressBar = findViewById(android.R.id.progress);
		Glide.with(context).asGif()
				.load(R.drawable.progressbar)
				.into(mProgressBar);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void setText(String text) {
		// Does nothing if the layout has no message view, and otherwise makes the message visible
		// as well as setting it.
		if (mTextView != null) {
			mTextView.setText(text);
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same as the String version, but the text comes from a string resource id.
	 */
	public void setText(int redId) {
		if (mTextView != null) {
			mTextView.setText(redId);
			mTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false for ACTION_DOWN skips Dialog's own onTouchEvent for that event, which
		// can cancel the dialog on an outside touch; every other action still reaches it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return false;
		}
		return super.onTouchEvent(event);
	}
}

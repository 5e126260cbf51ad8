/*
 * Dialog whose Builder preloads the msg_dialog layout as its content and makes the dialog
 * non-cancelable. setMessage writes into that layout's text view instead of the platform message.
 * After setView replaces the content, setMessage does nothing.
 */
package com.elnovex.enote.draft.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnovex.enote.draft.R;

public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context) {
		super(context);
	}
    
    public static class Builder extends android.app.AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
			mView = LayoutInflater.from(context).inflate(R.layout.msg_dialog, null);
			super.setView(mView);
			setCancelable(false);
		}
		
		/**
		 * Dropping mView turns later setMessage calls into no-ops, because the preloaded text view
		 * is no longer shown.
		 */
		public Builder setView(View view) {
			mView = null;
			super.setView(view);
			return this;
		}
		
		public Builder setMessage(int resId) {
			if (mView == null) {
				return this;
			}
			String msg = getContext().getString(resId);
			TextView textView = (TextView) mView.findViewById(R.id.msg_dialog_text);
			textView.setText(msg);
			return this;
		}
		
		public Builder setMessage(CharSequence msg) {
			if (mView == null) {
				return this;
			}
			TextView textView = (TextView) mView.findViewById(R.id.msg_dialog_text);
			textView.setText(msg);
			return this;
		}
	
		/**
		 * Holds the preloaded msg_dialog view, or null once a custom view replaces it.
		 */
		private View mView;
	}
}

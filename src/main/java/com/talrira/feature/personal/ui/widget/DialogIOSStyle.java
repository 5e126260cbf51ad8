/*
 * A lazily created singleton that builds a two-button confirmation dialog from a layout. Only the
 * message and the confirm label come from the arguments. Confirm runs the optional callback and
 * then dismisses; cancel only dismisses.
 */
package com.talrira.feature.personal.ui.widget;

import android.app.AlertDialog;
import android.app.DialogUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrira.feature.personal.R;

public class DialogIOSStyle {
	private static DialogIOSStyle _instant;

	/**
	 * The instance is created on the first call, without locking.
	 */
	public static DialogIOSStyle getInstance() {
		if (_instant == null) {
			_instant = new DialogIOSStyle();
		}
		return _instant;
	}

	private DialogIOSStyle() {}

	public void showDialogWithIOSType(final Context context, String title, String message,
	                                  String positiveBtnText, final BaseCallBack callBack) {
		final AlertDialog dialog;
		View view = LayoutInflater.from(context)
		                          .inflate(R.layout.personal_alert_dialog_ios, null);

		TextView dialogMessage = (TextView) view.findViewById(R.id.message);
		TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
		TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);

		dialogMessage.setText(message);
		btnConfirm.setText(positiveBtnText);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setView(view);
		dialog = builder.create();
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null callback is allowed, and confirm then only closes the dialog.
				if (callBack != null) {
					callBack.executeEvent();
				}
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		DialogUtils.showDialogCheckIsFinishing(context, dialog);

	}

	/**
	 * The action that the confirm button runs.
	 */
	public interface BaseCallBack {
		void executeEvent();
	}

	/**
	 * Adds password and edit hooks that this class itself never calls.
	 */
	public interface DialogCallBack extends BaseCallBack {
		void updatePassword(String fromPassWord, String toPassWord);

		void executeEditEvent(String editText);
	}

}

package com.talrira.im.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.talrira.im.common.R;

/**
 * Plain loading dialog: a spinning progress bar in the WinDialog style, shown while a screen
 * loads its data.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.WinDialog);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}

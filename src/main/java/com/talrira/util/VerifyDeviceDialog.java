/*
 * Shows a non-cancelable device-verification dialog with optional content text and one confirm
 * button. Confirm shows a loading view, calls the listener, then dismisses the dialog at once, so
 * any further work belongs to the listener.
 */
package com.talrira.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrira.im.common.R;

public class VerifyDeviceDialog {
    private Dialog mDialog;
    private IOnClickListener confirmClickListener;

    public VerifyDeviceDialog(IOnClickListener listener) {

        confirmClickListener = listener;

    }

    public void showDialog(Activity context) {
        showDialog(context, null);
    }

    public void showDialog(Activity context, String content) {
        // Each call builds a new dialog and overwrites mDialog without checking whether one is
        // already showing.
        mDialog = new Dialog(context, R.style.VerifyDeviceDialog);
        View rootView = context.getLayoutInflater().inflate(R.layout.common_dialog_verifydevice, null);
        mDialog.setContentView(rootView);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setCancelable(false);
        mDialog.show();
        View btnConfirm = rootView.findViewById(R.id.dialog_dexpreload_confirm);

        View loadingView = rootView.findViewById(R.id.dialog_loading);

        TextView contentTV = rootView.findViewById(R.id.common_dialog_verifydevice_content);
        // With null or empty content the layout's own text stays.
        if (!TextUtils.isEmpty(content)) contentTV.setText(content);
        btnConfirm.setOnClickListener(v -> {
            // Hiding the button stops a second click from calling the listener twice.
            btnConfirm.setVisibility(View.GONE);
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            // A null listener only skips the callback; the dialog still closes.
            if (confirmClickListener != null){
                confirmClickListener.onClickConfirm();
            }

            if (mDialog != null) {
                try {
                    mDialog.dismiss();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            mDialog.show();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface IOnClickListener {
        void onClickConfirm();
    }
}

/*
 * Shows a non-cancelable dialog that asks the user to confirm a loading step, runs it through a
 * caller-supplied listener, and reacts to its outcome. Confirm swaps the buttons for a loading
 * view and hands the listener an IOnEventListener; success dismisses the dialog, while failure
 * restores the buttons with a hint on the UI thread. ClickTimesUtil keeps two counters, confirm
 * clicks under viewTAG, which can reveal a debug entry on a later showDialog, and failures under
 * retryTAG, cleared on dismiss. An exit button ends the process.
 */
package com.talrira.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrira.util.BuildConfigUtil;

import com.talrira.business.BusinessContext;
import com.talrira.feature.splash.R;

public class PreConfigDialog {
    private Dialog mDialog;
    private IOnClickListener confirmClickListener;
    private String mContent;
    private String mLoadingHint;
    /**
     * Counter key for confirm clicks; cleared only when loading succeeds.
     */
    private final String viewTAG = "positiveButton";
    /**
     * Counter key for failures; cleared whenever the dialog is dismissed.
     */
    private final String retryTAG = "retrytimes";

    public PreConfigDialog(String resultMsg,IOnClickListener listener){

        confirmClickListener = listener;
        mContent = resultMsg;

    }
    /**
     * loadingHint, if not empty, replaces the content text while loading runs.
     */
    public PreConfigDialog(String resultMsg,String loadingHint,IOnClickListener listener) {

        confirmClickListener = listener;
        mContent = resultMsg;
        mLoadingHint = loadingHint;

    }

    public void showDialog(Activity context) {
        // Keeps a second call from stacking a new dialog over one still shown.
        if (mDialog != null && mDialog.isShowing()) return;

        mDialog = new Dialog(context, R.style.VerifyDeviceDialog);
        View rootView = context.getLayoutInflater().inflate(R.layout.splash_dialog_preconfig, null);
        mDialog.setContentView(rootView);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setCancelable(false);

        View btnConfirm = rootView.findViewById(R.id.dialog_dexpreload_confirm);
        View btnArea = rootView.findViewById(R.id.dialog_dexpreload_btnarea);
        View loadingView = rootView.findViewById(R.id.dialog_loading);
        View loadingExit = rootView.findViewById(R.id.dialog_dexpreload_exit);

        TextView contentTV = rootView.findViewById(R.id.dialog_content);
        // The debug entry appears only when the build config enables the debug module and the
        // confirm-click counter is past ClickTimesUtil's limit, as after repeated confirms with
        // failures in between.
        if(BuildConfigUtil.INSTANCE.getBoolean("useDebugModule")&&ClickTimesUtil.Companion.beyondLimit(viewTAG)){
            shwoDebugBtn(rootView.findViewById(R.id.dialog_dexpreload_debug_root),context);
        }

        if (!TextUtils.isEmpty(mContent)) contentTV.setText(mContent);
        //加载失败退出
        loadingExit.setOnClickListener((v)->{
            // Kills the process; System.exit runs only if that call returns.
            Process.killProcess(Process.myPid());
            System.exit(0);
        });
        btnConfirm.setOnClickListener(v -> {
            ClickTimesUtil.Companion.click(viewTAG,false);
            if (contentTV != null && !TextUtils.isEmpty(mLoadingHint)) contentTV.setText(mLoadingHint);
            if (btnArea != null) btnArea.setVisibility(View.GONE);
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            // confirmClickListener must be non-null; it is called on the UI thread from the click.
            confirmClickListener.onClickConfirm(new IOnEventListener() {
                @Override
                public void onLoadingStart() {

                }

                @Override
                public void onLoadingSucceed() {
                    // Resets the confirm counter so the debug entry stays hidden on later dialogs.
                    ClickTimesUtil.Companion.clearClickTimes(viewTAG);
                    PreConfigDialog.this.dismiss();
                }

                @Override
                public void onLoadingFailed(String hint) {
                    // Posted to the UI thread since the failure may be reported from another
                    // thread.
                    context.runOnUiThread(()->{
                        ClickTimesUtil.Companion.click(retryTAG);
                        if (btnArea != null) btnArea.setVisibility(View.VISIBLE);
                        if (loadingView != null) loadingView.setVisibility(View.GONE);
                        if (contentTV != null){
                            if (!TextUtils.isEmpty(hint)){
                                contentTV.setText(hint);
                            }else {
                                // Falls back to the default tip when the hint is null or empty.
                                contentTV.setText(context.getString(R.string.splash_dex_preload_tip_message));
                            }
                        }
                    });
                }
            });

        });
        try {
            // Set before show so any dismissal, by success or by dismiss(), resets the failure
            // count.
            mDialog.setOnDismissListener(di -> ClickTimesUtil.Companion.clearClickTimes(retryTAG));
            mDialog.show();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void shwoDebugBtn(View rootView,Activity activity){
        rootView.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(v -> {
            // Does nothing when no debug module is registered.
            if(BusinessContext.Companion.getDebugModule()!=null){
                BusinessContext.Companion.getDebugModule().openDebugMode(activity);
            }
        });
    }
    public void dismiss() {
        if (mDialog != null) {
            try {
                // Exceptions from dismissing are printed and ignored.
                mDialog.dismiss();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface IOnClickListener {
        void onClickConfirm(IOnEventListener listener);
    }

    public interface IOnEventListener{
        void onLoadingStart();
        void onLoadingSucceed();
        void onLoadingFailed(String hint);

    }
}

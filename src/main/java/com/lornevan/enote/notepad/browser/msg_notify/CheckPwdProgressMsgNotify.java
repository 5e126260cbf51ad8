/*
 * Shows a PasswordUnifiedCheckDialog while a batch task runs. Progress updates are ignored, so it
 * acts only as a busy indicator. The Back key cancels the task, and finishing or cancelling closes
 * the dialog.
 */
package com.lornevan.enote.notepad.browser.msg_notify;

import android.content.Context;

import com.lornevan.enote.notepad.browser.msg_notify.PasswordUnifiedCheckDialog.OnCancelCheckPwdListener;
import com.lornevan.enote.notepad.browser.task.TaskManager.TaskMode;

public class CheckPwdProgressMsgNotify extends AbstractTaskProgressMsgNotify {
    private PasswordUnifiedCheckDialog progressDialog;
    
    private OnCancelCheckPwdListener cancelCheckPwdListener
             = new OnCancelCheckPwdListener() {
        
        @Override
        public void cancelCheckPwd() {
            // task is set in onTaskStart before the dialog exists, so it is available when Back is
            // pressed.
            task.cancel(true);
        }
    };
    
    public CheckPwdProgressMsgNotify(Context context, TaskMode taskMode) {
        super(context, taskMode);
    }
    
    @Override
    public void showProgress(int max, String message) {
        // A new dialog is built on each task start, so the field always refers to the latest one.
        progressDialog = new PasswordUnifiedCheckDialog(context);
        progressDialog.setOnCancelCheckPwdListener(cancelCheckPwdListener);
        progressDialog.show();
    }

    @Override
    public void updateProgress(int progress) {
        
    }

    @Override
    public void dismissDialog() {
        // progressDialog exists only after showProgress, and it is dismissed only while still
        // showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
}

/*
 * Shows a TaskProgressDialog for a batch task and keeps its bar in step with task progress. The
 * dialog's Stop button or Back key cancels the task through task.cancel(true). Finishing or
 * cancelling the task closes the dialog.
 */
package com.lornevan.enote.notepad.browser.msg_notify;

import android.content.Context;

import com.lornevan.enote.notepad.browser.msg_notify.TaskProgressDialog.OnCancelTaskNotify;
import com.lornevan.enote.notepad.browser.task.TaskManager.TaskMode;

public class TaskProgressMsgNotify extends AbstractTaskProgressMsgNotify {
    private TaskProgressDialog progressDialog;
    
    private OnCancelTaskNotify cancelTaskNotify = new OnCancelTaskNotify() { 
        @Override
        public void onCancelTask() {
            // Relies on onTaskStart having stored task before the dialog could be shown.
            task.cancel(true);
        }
    };

    public TaskProgressMsgNotify(Context context, TaskMode taskMode) {
        super(context, taskMode);
    }
    
    @Override
    public void showProgress(int max, String message) {
        progressDialog = new TaskProgressDialog(context, taskMode);
        progressDialog.setCancelTaskNotify(cancelTaskNotify);
        // show() comes before the setters because the dialog finds its views in onCreate.
        progressDialog.show();
        // The max is set before setProgress(0), so the first text reads 0 of max.
        progressDialog.setMaxProgress(max);
        progressDialog.setMessage(message);
        progressDialog.setProgress(0);
    }

    @Override
    public void updateProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public void dismissDialog() {
        // The dialog is dismissed only while still showing, because finish and cancel callbacks
        // both reach this method.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    
}

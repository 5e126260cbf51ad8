/*
 * Turns BatchTask callbacks into calls on a progress display. Start stores the task and shows the
 * display, progress passes on only the progress value, and finish and cancel both dismiss it.
 * Subclasses supply the three display methods. Their cancel handlers use task, which is set only
 * in onTaskStart.
 */
package com.lornevan.enote.notepad.browser.msg_notify;

import android.content.Context;

import com.lornevan.enote.notepad.browser.task.BatchTask;
import com.lornevan.enote.notepad.browser.task.TaskManager.TaskMode;

public abstract class AbstractTaskProgressMsgNotify implements BatchTask.Callback {
    public TaskMode taskMode;
    public Context context;
    public BatchTask task;
    
    public AbstractTaskProgressMsgNotify(Context context, TaskMode taskMode) {
        this.context = context;
        this.taskMode = taskMode;
    }
    
    @Override
    public void onTaskStart(BatchTask task, int max, String message) {
        // The task is kept so that subclass cancel handlers can stop it.
        this.task = task;
        showProgress(max, message);
    }

    @Override
    public void onTaskProgress(BatchTask task, int progress, int cur) {
        // The cur argument is not passed to updateProgress.
        updateProgress(progress);
    }

    @Override
    public void onTaskFinish(BatchTask task, boolean success) {
        dismissDialog();
    }
    
    @Override
    public void OnTaskCancelled(BatchTask task) {
        dismissDialog();
    }
    
    public abstract void showProgress(int max, String message);
    public abstract void updateProgress(int progress);
    public abstract void dismissDialog();
}

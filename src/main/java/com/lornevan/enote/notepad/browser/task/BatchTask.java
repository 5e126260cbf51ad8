/*
 * Base class for the page batch tasks. It holds the shared TaskParam and lets subclasses set
 * exportFile or exportFileMulti during doInBackground. On the main thread it forwards start,
 * progress, cancel and finish events to an optional Callback and to the TaskManager. The callback
 * must be set before execute() for onTaskStart to be delivered.
 */
package com.lornevan.enote.notepad.browser.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.List;

public abstract class BatchTask extends AsyncTask<Integer, Integer, Boolean> {

    public Context context;

    public TaskParam taskParam;

    public File exportFile;

    public List<File> exportFileMulti;

    private TaskManager taskManager;

    private Callback callback;

    public BatchTask(Context context, TaskManager taskManager, TaskParam taskParam) {
        this.context = context;
        this.taskManager = taskManager;
        this.taskParam = taskParam;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (callback != null) {
            callback.OnTaskCancelled(this);
        }
        // The manager is notified with the task's mode after the callback has run.
        taskManager.cancelTask(taskParam.taskMode);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        if (callback != null) {
            Integer[] selectNum = taskParam.selectedNumbers;
            // The total is the number of selected pages, or, when selectedNumbers is null, the
            // number of dragged pages; three selected numbers give 3. One of the two must be
            // non-null.
            int count = selectNum == null ? taskParam.dragPageData.size() : selectNum.length;
            callback.onTaskStart(this, count, this.taskParam.exportName);
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // Runs before the callback and hands over whatever exportFile and exportFileMulti the
        // subclass left, either of which may be null.
        taskManager.finishTask(taskParam.taskMode, exportFile, result, exportFileMulti);

        if (callback != null) {
            callback.onTaskFinish(this, result);
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        if (callback != null) {
            Integer[] selectNum = taskParam.selectedNumbers;
            int count = selectNum == null ? taskParam.dragPageData.size() : selectNum.length;
            callback.onTaskProgress(this, values[0], count);
        }
    }

    /**
     * Public wrapper over the protected publishProgress, so code outside the subclass, such as an
     * exporter given this task, can report progress from the worker thread.
     */
    public void updateProgressBar(int progress) {
       publishProgress(progress);
    }

    public void setCallback( Callback callback) {
        this.callback = callback;
    }

    public static interface Callback {
        public void onTaskStart(BatchTask task, int total, String fileName);

        public void OnTaskCancelled(BatchTask task);

        public void onTaskProgress(BatchTask task, int progress, int total);

        public void onTaskFinish(BatchTask task, boolean result);
    }
}

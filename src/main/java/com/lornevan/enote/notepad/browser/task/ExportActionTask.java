/*
 * Runs the exporter chosen by the task mode. The exporter receives this task so it can report
 * progress, and its export file is stored in exportFile for onPostExecute to hand to the
 * TaskManager.
 */
package com.lornevan.enote.notepad.browser.task;

import android.content.Context;

import com.lornevan.enote.notepad.browser.task.export.AbstractExportFile;
import com.lornevan.enote.notepad.browser.task.export.ExportFileFactory;

public class ExportActionTask extends BatchTask {
    public ExportActionTask(Context context, TaskManager taskManager, TaskParam taskParam) {
        super(context, taskManager, taskParam);
    }

    @Override
    public Boolean doInBackground(Integer... integers) {
        AbstractExportFile af = new ExportFileFactory().factory(taskParam.taskMode);
        boolean result = af.export(context, this, this.taskParam);
        exportFile = af.getExportFile();
        return result;
    }
}

/*
 * Applies a page reorder by renaming each dragged page file to its target File from dragPageData.
 * It then sends an explicit update broadcast to the widget provider on every exit path, whether
 * the task finished, was cancelled or failed.
 */
package com.lornevan.enote.notepad.browser.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lornevan.enote.notepad.logic.model.been.PageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DragTask extends BatchTask {

    public DragTask(Context context, TaskManager taskManager, TaskParam taskParam) {
        super(context, taskManager, taskParam);
    }

    @Override
    public Boolean doInBackground(Integer... integers) {
        List<String> oldfullPath = new ArrayList<String>();
        List<String> newFullPath = new ArrayList<String>();
        // i counts every map entry, including skipped ones, because the for-update increments it
        // even on continue.
        int i = 0;
        for (Iterator<PageInfo> it = taskParam.dragPageData.keySet()
                .iterator(); it.hasNext(); i++) {
            if (isCancelled()) {
                notifyWidgetUpdateUI();
                return false;
            }

            PageInfo pi = it.next();
            File oldFile = new File(pi.getPagePath());
            File newFile = taskParam.dragPageData.get(pi);
            // A page whose target name equals its current name needs no rename and publishes no
            // progress.
            if (oldFile.getName().equals(newFile.getName())) {
                continue;
            }
            // Progress uses the entry's position: if the first entry is skipped and the second
            // renamed, the value published is 2.
            updateProgressBar(i + 1);
            // A failed rename stops the task; pages renamed before it are still reported to the widget.
            if (!oldFile.renameTo(newFile)) {
                notifyWidgetUpdateUI();
                return false;
            }
            oldfullPath.add(oldFile.getPath());
            newFullPath.add(newFile.getPath());
        }
        notifyWidgetUpdateUI();
        return Boolean.TRUE;
    }


    private void notifyWidgetUpdateUI() {
        Intent intent = new Intent("com.elnovex.widget.enote.update.movepage");
        intent.setComponent(new ComponentName(
                "com.elnovex.enote.widget",
                "com.elnovex.enote.widget.appwidget.WidgetProvider"));
        context.sendBroadcast(intent);
    }
}

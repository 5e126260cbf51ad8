/*
 * Writes each selected page as its own png in the export folder, rendering pages one at a time and
 * adding every saved file to the task's exportFileMulti, which PrintTask then prints.
 */
package com.lornevan.enote.notepad.browser.task.export;

import android.content.Context;
import android.graphics.Bitmap;

import com.lornevan.enote.notepad.browser.task.BatchTask;
import com.lornevan.enote.notepad.browser.task.TaskParam;
import com.lornevan.enote.notepad.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

/** Each selected page as a png: the export name, followed by the page's place when there are several. */
public class ExportImageFile extends AbstractExportFile {

    @Override
    public boolean export(Context context, BatchTask task, TaskParam param) {
        File dir = prepareFolder(param);
        if (dir == null || param.selectedNumbers == null) {
            return false;
        }
        // The list is replaced at the start, so it holds only files of this run; after a cancel or
        // failure it keeps the files already saved.
        task.exportFileMulti = new ArrayList<File>();
        int count = param.selectedNumbers.length;
        for (int i = 0; i < count; i++) {
            if (task.isCancelled()) {
                return false;
            }
            Bitmap page = renderPage(context, param.selectedNumbers[i]);
            if (page == null) {
                return false;
            }
            // Example: export name notes with three pages gives notes_1.png, notes_2.png and
            // notes_3.png; a single page gives notes.png.
            String name = count == 1 ? param.exportName : param.exportName + "_" + (i + 1);
            exportFile = new File(dir, name + ".png");
            boolean saved = BitmapUtils.saveBitmap(context, page, exportFile.getPath());
            page.recycle();
            if (!saved) {
                return false;
            }
            task.exportFileMulti.add(exportFile);
            task.updateProgressBar(i + 1);
        }
        return true;
    }
}

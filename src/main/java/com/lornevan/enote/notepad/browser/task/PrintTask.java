/*
 * Prints the selected pages in two steps: doInBackground renders them to png files through
 * ExportImageFile, which also fills the task's exportFileMulti list, and onPostExecute, on success
 * only, decodes each listed file and sends it as its own print job.
 */
package com.lornevan.enote.notepad.browser.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.print.PrintHelper;

import com.lornevan.enote.notepad.browser.task.export.ExportImageFile;

import java.io.File;

/**
 * Prints the selected pages: renders them as images into the export folder, then hands each image
 * to the system print service.
 */
public class PrintTask extends BatchTask {

    public PrintTask(Context context, TaskManager taskManager, TaskParam taskParam) {
        super(context, taskManager, taskParam);
    }

    @Override
    public Boolean doInBackground(Integer... integers) {
        ExportImageFile images = new ExportImageFile();
        boolean result = images.export(context, this, taskParam);
        exportFile = images.getExportFile();
        return result;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // Printing needs both a successful export and the file list, so a failed or cancelled
        // export prints nothing, even for pages already written.
        if (Boolean.TRUE.equals(result) && exportFileMulti != null) {
            PrintHelper helper = new PrintHelper(context);
            helper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            for (File f : exportFileMulti) {
                Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
                if (bitmap != null) {
                    helper.printBitmap(f.getName(), bitmap);
                }
            }
        }
        super.onPostExecute(result);
    }
}

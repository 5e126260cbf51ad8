/*
 * Builds one Word document: after newDocument succeeds, each selected page is rendered, encoded as
 * png and added with its pixel size, and the document is saved only once every page is in.
 */
package com.lornevan.enote.notepad.browser.task.export;

import android.content.Context;
import android.graphics.Bitmap;

import com.lornevan.enote.notepad.browser.task.BatchTask;
import com.lornevan.enote.notepad.browser.task.TaskParam;
import com.elnovex.enote.docx.Docx;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** The selected pages as images in one Word document, named by the export name. */
public class ExportWordFile extends AbstractExportFile {

    @Override
    public boolean export(Context context, BatchTask task, TaskParam param) {
        File dir = prepareFolder(param);
        if (dir == null || param.selectedNumbers == null) {
            return false;
        }
        // The export name becomes the file name as is; no extension is appended.
        exportFile = new File(dir, param.exportName);
        Docx docx = new Docx(context);
        if (!docx.newDocument(exportFile.getPath())) {
            return false;
        }
        for (int i = 0; i < param.selectedNumbers.length; i++) {
            // A cancel, or a page that cannot be rendered, returns before saveDocument, so
            // saveDocument is never called for that run.
            if (task.isCancelled()) {
                return false;
            }
            Bitmap page = renderPage(context, param.selectedNumbers[i]);
            if (page == null) {
                return false;
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            page.compress(Bitmap.CompressFormat.PNG, 100, png);
            docx.addImage(png.toByteArray(), page.getWidth(), page.getHeight());
            page.recycle();
            task.updateProgressBar(i + 1);
        }
        return docx.saveDocument();
    }
}

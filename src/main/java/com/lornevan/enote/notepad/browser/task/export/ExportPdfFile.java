/*
 * Builds one pdf: each selected page is rendered, turned into png bytes and added as an image on
 * its own pdf page, with progress reported after each.
 */
package com.lornevan.enote.notepad.browser.task.export;

import android.content.Context;
import android.graphics.Bitmap;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.lornevan.enote.notepad.browser.task.BatchTask;
import com.lornevan.enote.notepad.browser.task.TaskParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** The selected pages as one pdf, a page each, named by the export name. */
public class ExportPdfFile extends AbstractExportFile {

    @Override
    public boolean export(Context context, BatchTask task, TaskParam param) {
        File dir = prepareFolder(param);
        if (dir == null || param.selectedNumbers == null) {
            return false;
        }
        // The export name is used as the file name unchanged, with no extension added.
        exportFile = new File(dir, param.exportName);
        Document doc = new Document();
        try {
            PdfWriter.getInstance(doc, new FileOutputStream(exportFile));
            doc.open();
            for (int i = 0; i < param.selectedNumbers.length; i++) {
                if (task.isCancelled()) {
                    return false;
                }
                Bitmap page = renderPage(context, param.selectedNumbers[i]);
                if (page == null) {
                    return false;
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                page.compress(Bitmap.CompressFormat.PNG, 100, png);
                page.recycle();
                Image img = Image.getInstance(png.toByteArray());
                // scaleToFit keeps the aspect ratio while shrinking the image into the area inside
                // the page margins.
                img.scaleToFit(doc.getPageSize().getWidth() - doc.leftMargin() - doc.rightMargin(),
                        doc.getPageSize().getHeight() - doc.topMargin() - doc.bottomMargin());
                // newPage before add puts each image on a fresh page; iText ignores it while the
                // current page is still empty, so the first image lands on page one.
                doc.newPage();
                doc.add(img);
                task.updateProgressBar(i + 1);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing finishes writing the pdf, also after a cancel or failure; a close error
            // returns false, overriding a return already made in the try.
            if (doc.isOpen()) {
                try {
                    doc.close();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
    }
}

/*
 * Writes one string into a fixed-name Word document in the share directory on a background thread,
 * then reports success or failure to an optional callback. Any earlier file with that name is
 * deleted first, so each export overwrites the last one.
 */
package com.lornevan.enote.notepad.editor.strokes_analysis.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lornevan.enote.notepad.app.PathDef;
import com.elnovex.enote.docx.Docx;

import java.io.File;

public class ExportTask extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    private ExportCallBack callBack;
    public static final String FILE_NAME = "rec.temp_temp.docx";


    public ExportTask(Context context) {
        this.context = context;
    }

    public void setCallBack(ExportCallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    public Boolean doInBackground(String... params) {
        File file = new File(PathDef.SHARE_PATH, FILE_NAME);
        if (file.exists()) {
            file.delete();
        }
        Docx docx = new Docx(context);
        // If the document cannot be created, no text is added and the result is false.
        if (docx.newDocument(file.getPath())) {
            docx.addText(params[0]);
            return docx.saveDocument();
        }
        return false;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        // Runs on the UI thread; with no callback set, the result is dropped.
        if (null != callBack) {
            callBack.completeExport(aBoolean);
        }
    }


    public interface ExportCallBack {
        void completeExport(boolean result);
    }
}

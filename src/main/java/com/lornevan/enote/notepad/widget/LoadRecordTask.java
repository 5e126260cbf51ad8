package com.lornevan.enote.notepad.widget;

import android.content.Context;
import android.os.AsyncTask;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.editor.EditController;
import com.lornevan.enote.notepad.editor.audio.AudioUtil;
import com.lornevan.enote.notepad.logic.data.SafeRecordLoader;
import com.lornevan.enote.notepad.logic.model.PageModel;
import com.lornevan.enote.notepad.logic.model.been.PageInfo;

import java.io.File;

/**
 * Brings the recording kept inside a page of an older version out into the book's recording
 * folder and shows it on the page as an audio node, so the page is saved in the current form.
 */
public class LoadRecordTask extends AsyncTask<InkBrowser, Void, String> {

    private final Context context;
    private final EditController editController;
    private final PageInfo pageInfo;
    private InkBrowser inkBrowser;

    public LoadRecordTask(Context context, EditController editController) {
        this.context = context;
        this.editController = editController;
        this.pageInfo = PageModel.curentPageInfo();
    }

    @Override
    protected String doInBackground(InkBrowser... params) {
        inkBrowser = params[0];
        if (pageInfo == null || pageInfo.getPagePath() == null) {
            return null;
        }
        File target = new File(new File(GDef.getBookPath(), AudioUtil.RECORDDIR),
                AudioUtil.getPathWithOnlyName(pageInfo.getPagePath()) + AudioUtil.FILE_EXTENSION_AMR);
        File record = SafeRecordLoader.getInstance().loadRecord(pageInfo.getPagePath(), target.getPath());
        return record == null ? null : record.getPath();
    }

    @Override
    protected void onPostExecute(String audioPath) {
        // The page may have been left while the record was read.
        if (audioPath == null || pageInfo != PageModel.curentPageInfo()) {
            return;
        }
        inkBrowser.addAudioNode(context, false, audioPath, null);
        editController.getInkBrowser().setModified(true);
    }
}

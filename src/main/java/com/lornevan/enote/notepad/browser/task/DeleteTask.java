/*
 * Deletes each selected page file and its recording entry, reporting progress per page, and
 * creates a fresh page if the book ends up empty.
 */
package com.lornevan.enote.notepad.browser.task;

import android.content.Context;

import com.lornevan.enote.notepad.app.GDef;
import com.lornevan.enote.notepad.editor.audio.AudioUtil;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;
import com.lornevan.enote.notepad.utils.PageUtils;

import java.io.File;

public class DeleteTask extends BatchTask {
    public DeleteTask(Context context, TaskManager taskManager, TaskParam taskParam) {
        super(context, taskManager, taskParam);
    }

    @Override
    public Boolean doInBackground(Integer... integers) {
        Integer[] selectedCopy = taskParam.selectedNumbers;
        // The sorted file list is read once, before any deletion, and each selected number is
        // looked up in that snapshot.
        File[] files = BookFilesManager.getSortPageFiles();
        for (int i = 0; i < selectedCopy.length; i++) {
            // A cancel takes effect at the next page; pages already deleted stay deleted.
            if (isCancelled())
                return Boolean.FALSE;

            int selectedNumber = selectedCopy[i];

            File file = BookFilesManager.findFile(files,
                    selectedNumber);
            String delPath = file.getPath();
            BookFilesManager.deletePageFile(delPath);

            // remove the page's recordings as well
            File recorderFolder = new File(GDef.getBookPath(), ".recorder");
            if (recorderFolder.exists()) {
                // The recording entry under <book>/.recorder is named from the page path via
                // AudioUtil; its contents are cleared before the entry itself is deleted.
                File audioFile = new File(recorderFolder, AudioUtil.getPathWithOnlyName(delPath));
                if (audioFile.exists()) {
                    AudioUtil.clearAuduiFile(audioFile.getPath());
                    audioFile.delete();
                }
            }

            updateProgressBar(i + 1);
        }

        // Keeps the book from being empty: deleting every page leaves a single new page.
        if (BookFilesManager.calcPageCount() < 1) {
            PageUtils.createNewPage(context);
        }

        return Boolean.TRUE;
    }
}

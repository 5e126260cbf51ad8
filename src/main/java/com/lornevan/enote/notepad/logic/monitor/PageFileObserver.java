package com.lornevan.enote.notepad.logic.monitor;

import android.os.FileObserver;

import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;

import java.io.File;

/**
 * Watches one book folder: when a page file is deleted or moved away, its thumbnail and index are
 * deleted too.
 */
public class PageFileObserver extends FileObserver {

    private static final int MASK = FileObserver.DELETE | FileObserver.MOVED_FROM;

    private final String mPath;

    public PageFileObserver(String path) {
        super(path, MASK);
        mPath = path;
        startWatching();
    }

    @Override
    public void onEvent(int event, String name) {
        if (name == null || !name.endsWith(BookFilesManager.PAGE_SUFFIX)) {
            return;
        }
        File pageFile = new File(mPath, name);
        PathDef.getRelatedThumbFile(pageFile).delete();
        PathDef.getRelatedIndexXmlFile(pageFile).delete();
    }
}

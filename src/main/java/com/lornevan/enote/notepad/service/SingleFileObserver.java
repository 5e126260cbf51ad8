/*
 * Watches one path for every file-system event but acts only on deletions: when an entry inside
 * the watched directory, or the watched path itself, is deleted, onEvent joins the watched path
 * and event name and hands the result to the callback set through setCallBack. onEvent calls the
 * callback without a null check, so setCallBack has to run before watching starts.
 */
package com.lornevan.enote.notepad.service;

import android.os.FileObserver;

import java.io.File;

public class SingleFileObserver extends FileObserver {
    public static String TAG = SingleFileObserver.class.getSimpleName();
    public SingleFileObserver parent;
    public final boolean isDebug = false;
    private final String mPath;
    public static final int MASK = FileObserver.ALL_EVENTS;
    public FileObserverCallBack mCallBack;

    public interface FileObserverCallBack {
        void setStatusForFileObserver(String file);
    }

    public SingleFileObserver(String path) {
        super(path, MASK);
        mPath = path;
    }

    public void setCallBack(FileObserverCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onEvent(int event, String path) {
        String evtPath = mPath + File.separator + path;
        // Masking with ALL_EVENTS drops flag bits the event may carry, such as the one marking a
        // directory, so a deleted folder still matches DELETE.
        int msg = event & FileObserver.ALL_EVENTS;
        switch (msg) {
            case FileObserver.DELETE:
            case FileObserver.DELETE_SELF:
                mCallBack.setStatusForFileObserver(evtPath);
                break;
            default:
                break;
        }
    }

    @Override
    public void stopWatching() {
        super.stopWatching();
    }
}

/*
 * Keeps the files derived from notebook pages in step with the pages. run() does four passes in
 * order: it deletes derived files whose page is gone and then rebuilds missing or stale thumbnails
 * and indexes, first for books under the scan root and then for meeting books. Each pass is public
 * and can also run on its own on the caller's thread. books() chooses the book folders, or just
 * one book when a name is given. The volatile stop flag ends each book's loop at its next file.
 */
package com.lornevan.enote.notepad.logic.monitor;

import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.logic.data.BackgroundDataAccess;
import com.lornevan.enote.notepad.logic.data.BookFilesManager;

import java.io.File;

/**
 * Checks the notebooks: removes derived files (thumbnail, index) whose page is gone and builds the
 * missing or outdated ones. Runs as a thread, or step by step on the caller's thread. When a book
 * name is given only that book is checked.
 */
public class IntegrityChecking extends Thread {

    /**
     * Passed to BackgroundDataAccess each time an index is rebuilt.
     */
    private final String mPassword;
    private final String mScanBookName;
    private volatile boolean mStop;

    public IntegrityChecking(int width, int height, float density, String password, String scanBookName) {
        super("IntegrityChecking");
        mPassword = password;
        mScanBookName = scanBookName;
        // Device metrics go to BackgroundDataAccess as soon as the object is built, before any
        // pass can create a thumbnail.
        BackgroundDataAccess.setDeviceInfo(width, height, density);
    }

    public void setStopFlag() {
        // mStop is volatile, so a stop set from another thread is seen by the running loop; the
        // book loops keep going, but each later book returns before its first file.
        mStop = true;
    }

    public void setStartFlag() {
        // Clears the flag so the same object can run passes again after a stop.
        mStop = false;
    }

    @Override
    public void run() {
        removeOmissive();
        checkNotepads();
        removeMettingsOmissive();
        checkMettingsNotepads();
    }

    public void removeOmissive() {
        for (File book : books(PathDef.SCAN_ROOT_FOLDER)) {
            removeOmissive(book);
        }
    }

    public void removeMettingsOmissive() {
        for (File book : books(PathDef.MEETING_FOLDER)) {
            removeOmissive(book);
        }
    }

    public void checkNotepads() {
        for (File book : books(PathDef.SCAN_ROOT_FOLDER)) {
            check(book);
        }
    }

    public void checkMettingsNotepads() {
        for (File book : books(PathDef.MEETING_FOLDER)) {
            check(book);
        }
    }

    private File[] books(String root) {
        // A root that is missing or not a directory lists as null and gives no books, even when a
        // single book name was given.
        File[] folders = new File(root).listFiles();
        if (folders == null) {
            return new File[0];
        }
        // A named book is returned only if it is a directory, and the hidden-name rule below does
        // not apply to it.
        if (mScanBookName != null) {
            File one = new File(root, mScanBookName);
            return one.isDirectory() ? new File[] { one } : new File[0];
        }
        java.util.List<File> books = new java.util.ArrayList<File>();
        for (File f : folders) {
            // Plain files and folders whose names start with "." are not books.
            if (f.isDirectory() && !f.getName().startsWith(".")) {
                books.add(f);
            }
        }
        return books.toArray(new File[0]);
    }

    /** Deletes derived files of pages that no longer exist. */
    private void removeOmissive(File book) {
        File[] derived = PathDef.getBookDataFolder(book).listFiles();
        if (derived == null) {
            return;
        }
        for (File f : derived) {
            if (mStop) {
                return;
            }
            String name = f.getName();
            // The page name is everything up to and including the first PAGE_SUFFIX, so "P" +
            // PAGE_SUFFIX + "X" is checked against the page "P" + PAGE_SUFFIX in the book folder;
            // names without the suffix, or starting with it, are never deleted.
            int end = name.indexOf(BookFilesManager.PAGE_SUFFIX);
            if (end > 0 && !new File(book, name.substring(0, end + BookFilesManager.PAGE_SUFFIX.length())).exists()) {
                // The result of delete is ignored; a file that could not be deleted is found again
                // on the next run.
                f.delete();
            }
        }
    }

    /** Builds thumbnails and indexes that are missing or older than their page. */
    private void check(File book) {
        // Only files accepted by BookFilesManager.fileFilter count as pages.
        File[] pages = book.listFiles(BookFilesManager.fileFilter);
        if (pages == null) {
            return;
        }
        for (File page : pages) {
            if (mStop) {
                return;
            }
            File thumb = PathDef.getRelatedThumbFile(page);
            // A file with the same timestamp as its page counts as up to date; only a strictly
            // older or missing thumbnail is rebuilt.
            if (!thumb.exists() || thumb.lastModified() < page.lastModified()) {
                BackgroundDataAccess.createThumbFor(page, false);
            }
            File index = PathDef.getRelatedIndexXmlFile(page);
            // Same rule for the index; it is rebuilt with the password given at construction.
            if (!index.exists() || index.lastModified() < page.lastModified()) {
                BackgroundDataAccess.createIndexFor(page, mPassword);
            }
        }
    }
}

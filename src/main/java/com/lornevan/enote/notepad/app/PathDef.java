package com.lornevan.enote.notepad.app;

import android.os.Environment;

import java.io.File;

/**
 * Folders and files of the notebook on shared storage. Each book is a folder under
 * SCAN_ROOT_FOLDER (meeting books under MEETING_FOLDER) holding its page files; derived files of a
 * page (thumbnail, recognition index, picture, PDF) live in the book's hidden data folder.
 */
public class PathDef {

    /** Root of the notebook on shared storage. */
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getPath();

    /** Folder of the notebooks; each sub-folder is a book. */
    public static final String SCAN_ROOT_FOLDER = SDCARD_ROOT + "/enote/";

    /** Folder of the meeting books. */
    public static final String MEETING_FOLDER = SDCARD_ROOT + "/enote_meeting/";

    /** Folder of the open book (a folder under SCAN_ROOT_FOLDER or MEETING_FOLDER). */
    public static String STORAGE_PATH = SCAN_ROOT_FOLDER + "Notebook";

    /** Files written for sharing. */
    public static final String SHARE_PATH = SCAN_ROOT_FOLDER + ".share";

    /** Scratch files (unsaved recordings). */
    public static final String TEMP_PATH = SCAN_ROOT_FOLDER + ".temp";

    /** Recordings attached to pages. */
    public static final String RECORDING_PATH = SCAN_ROOT_FOLDER + ".recorder";

    /** The photo the camera writes for insertion into a page. */
    public static final String PHOTO_IMAGE_PATH = TEMP_PATH + "/photo.jpg";

    /** The picture picked for insertion into a page. */
    public static final String INSERT_IMAGE_FILE = TEMP_PATH + "/insert.png";

    private static final String DATA_FOLDER = ".data";

    /** Hidden folder of derived files of the given book folder. */
    public static File getBookDataFolder(File book) {
        return new File(book, DATA_FOLDER);
    }

    private static File related(File pageFile, String suffix) {
        File dataFolder = getBookDataFolder(pageFile.getParentFile());
        return new File(dataFolder, pageFile.getName() + suffix);
    }

    public static File getRelatedThumbFile(File pageFile) {
        return related(pageFile, ".thumb");
    }

    public static File getRelatedIndexFile(File pageFile) {
        return related(pageFile, ".index");
    }

    public static File getRelatedIndexXmlFile(File pageFile) {
        return related(pageFile, ".index.xml");
    }

    public static File getRelatedPicFile(File pageFile) {
        return related(pageFile, ".png");
    }

    public static File getRelatedPdfFile(File pageFile) {
        return related(pageFile, ".pdf");
    }
}

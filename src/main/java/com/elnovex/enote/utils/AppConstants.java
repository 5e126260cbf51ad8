package com.elnovex.enote.utils;

import android.os.Environment;

/**
 * Folders of the note apps on the device's storage.
 */
public class AppConstants {
    /** The user's documents folder. */
    public static final String MYDOC = Environment.getExternalStorageDirectory().getPath() + "/mydoc";
    /** Where drafts are kept; their exports mirror this tree under the export folder. */
    public static final String EDRAFT_HOME = MYDOC + "/文稿";

    private AppConstants() {
    }
}

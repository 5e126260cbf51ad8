package com.elnovex.enote.utils;

import android.net.Uri;

/**
 * The history provider that the device's history widget reads: one row per recently used
 * document, typed by the "type" column (1 = notebook page), with data1..data9 for the details.
 */
public final class HistoryContract {

    public static final String AUTHORITY = "com.elnovex.history";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/history");

    private HistoryContract() {
    }

    /** Rows of notebook pages. */
    public static final class NoteBook {
        public static final String Selection = "type = ?";
        public static final String[] SelectionArgs = { "1" };

        private NoteBook() {
        }
    }
}

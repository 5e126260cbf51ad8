/*
 * Reads the whole file at mPath as UTF-8 in the background, then on the main thread passes the
 * text to the editor's insertText. A file that cannot be read is logged and gives null, so nothing
 * is inserted.
 */
package com.elnovex.enote.draft.function.imports;

import android.os.AsyncTask;

import com.elnovex.enote.draft.enote.EnoteEditor;
import com.elnovex.enote.draft.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Imports a text file into the draft at the cursor, one paragraph per line.
 */
public class EDraftImport extends AsyncTask<Void, Void, String> {
    private final EnoteEditor mEditor;
    private final String mPath;

    public EDraftImport(EnoteEditor editor, String path) {
        mEditor = editor;
        mPath = path;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // The whole file is held in memory at once, as one string.
            return new String(Files.readAllBytes(new File(mPath).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("EDraftImport", "cannot read " + mPath + ": " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String text) {
        // An empty file is skipped, the same as a failed read.
        if (text != null && text.length() > 0) {
            mEditor.insertText(text, null);
        }
    }
}

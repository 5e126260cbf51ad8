package com.elnovex.enote.draft.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps a copy of the draft as it was when it was opened, beside it with a ".bak" suffix, so a
 * failed save can be undone by hand.
 */
public class DraftBackupUtil {
    private static final String TAG = "DraftBackupUtil";
    private static DraftBackupUtil sInstance;

    public static synchronized DraftBackupUtil getInstance() {
        if (sInstance == null) {
            sInstance = new DraftBackupUtil();
        }
        return sInstance;
    }

    public boolean backup(String path) {
        if (path == null) {
            return false;
        }
        File src = new File(path);
        if (!src.isFile()) {
            return false;
        }
        File dst = new File(path + ".bak");
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "backup failed: " + e);
            return false;
        }
    }
}

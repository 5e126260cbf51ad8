// Stand-in for the e-ink device's OS environment library (com.elnovex.osenv), which names the
// device's storage folders. Here the documents folder is "mydoc" on the external storage.
package com.elnovex.osenv;

import java.io.File;

public class Environment {

    private Environment() {
    }

    /** The user's documents folder, made when missing as the device's OS keeps it. */
    public static File getMydoc() {
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "mydoc");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

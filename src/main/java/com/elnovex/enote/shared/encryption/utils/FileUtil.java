/*
 * copyFile streams one file into another and deleteFile removes one. Both report success as a
 * boolean instead of throwing.
 */
package com.elnovex.enote.shared.encryption.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copy and delete used when a rename is not possible.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Creates or truncates the target and copies in 8192-byte chunks. On an IOException it returns
     * false and may leave a partial copy.
     */
    public static boolean copyFile(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    public static boolean deleteFile(File file) {
        // A null file gives false, and a file that is already absent counts as deleted.
        return file != null && (!file.exists() || file.delete());
    }

    private static void close(java.io.Closeable c) {
        // Close errors are swallowed, so a failure closing the input still lets the output be
        // closed.
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}

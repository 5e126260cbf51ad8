/*
 * Deletes folders, reads whole files into memory and copies files, with every I/O failure ending
 * in a printed stack trace and a null or false result instead of an exception. removeFolder and
 * deleteContents call each other to go down the tree: each subfolder is emptied before it is
 * deleted. readFile and copyFile both read in 8 KB chunks and close their streams through close on
 * success and on failure.
 */
package com.lornevan.enote.notepad.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the notebook.
 */
public class FileUtils {

    /** Deletes the folder and everything in it. */
    public static boolean removeFolder(File folder) {
        // False covers a null or missing folder as well as a final delete that failed.
        if (folder == null || !folder.exists()) {
            return false;
        }
        // The folder is emptied first because File.delete refuses a directory that still holds
        // entries.
        deleteContents(folder);
        return folder.delete();
    }

    /** Deletes everything inside the folder, keeping the folder. */
    public static void deleteContents(File folder) {
        // listFiles gives null for a plain file, a missing path or a read error, so these cases
        // delete nothing.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                removeFolder(f);
            } else {
                // A failed single delete is not reported here; it shows only as a false from the
                // enclosing removeFolder.
                f.delete();
            }
        }
    }

    /** Empties the folder of files written for sharing. */
    public static void deleteShareFile(String path) {
        if (path != null) {
            deleteContents(new File(path));
        }
    }

    public static byte[] readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer starts at the file's length, so a file read whole needs no regrowth.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean copyFile(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Missing parent folders are made so that FileOutputStream does not fail on a new
            // target path.
            File dir = to.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = new FileInputStream(from);
            // An existing target file is truncated and overwritten.
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Errors raised while closing are swallowed so that they never replace the result already
     * chosen.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}

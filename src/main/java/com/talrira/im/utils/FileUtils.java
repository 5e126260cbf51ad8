/*
 * File helpers that delete single files and whole directory trees, format byte counts for display,
 * and derive a file name from a download URL.
 */
package com.talrira.im.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * Deletes one file; true when it is gone afterwards.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        // A path that is already gone counts as deleted; a directory is refused and returns false.
        if (!file.exists()) return true;
        return file.isFile() && file.delete();
    }

    /**
     * Deletes a directory with everything in it; true when it is gone afterwards.
     */
    public static boolean deleteDir(String path) {
        if (TextUtils.isEmpty(path)) return false;
        return deleteRecursive(new File(path));
    }

    private static boolean deleteRecursive(File file) {
        if (!file.exists()) return true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored, but a directory that still holds anything cannot
                    // be deleted, so any leftover shows up as false from the final delete.
                    deleteRecursive(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Size for display, e.g. 1536 -> "1.5 KB".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The group is the largest power of 1024 not above size. For 1536 the log ratio is 1.06,
        // giving group 1, and 1536/1024 formats as 1.5 KB. Above TB the group is capped, so larger
        // sizes stay in TB.
        int group = (int) (Math.log10(size) / Math.log10(1024));
        if (group >= units.length) group = units.length - 1;
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    /**
     * Last path segment of the url, without its query.
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            int end = url.indexOf('?') >= 0 ? url.indexOf('?') : url.length();
            // With no '/' before the query, lastIndexOf gives -1, so the name starts at index 0.
            name = url.substring(url.lastIndexOf('/', end - 1) + 1, end);
        }
        return name;
    }
}

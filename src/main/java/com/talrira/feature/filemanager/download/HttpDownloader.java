package com.talrira.feature.filemanager.download;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download of a URL into a directory under external storage; call it off the main thread.
 */
public class HttpDownloader {
    private static final String TAG = "HttpDownloader";

    /**
     * @param urlStr   file address
     * @param path     directory relative to the external storage root
     * @param fileName name to save as (an existing file of that name is replaced)
     * @return 0 when the file was written, -1 on any failure
     */
    public int downloadFiles(String urlStr, String path, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        dir.mkdirs();
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".download");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urlStr).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                Log.e(TAG, "download failed, http " + connection.getResponseCode() + " " + urlStr);
                return -1;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                return -1;
            }
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "download failed " + urlStr, e);
            temp.delete();
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

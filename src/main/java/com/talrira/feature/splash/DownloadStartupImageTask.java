/*
 * Downloads an image from a URL on a background thread and stores it as a JPEG in a fixed folder
 * on external storage. doInBackground takes the URL from the first parameter and passes it to
 * downLoadBitmap, which fetches and decodes the image. Back on the UI thread, onPostExecute writes
 * the result through createDirectoryAndSaveFile. getLocalPath and getImageName expose the folder
 * and file name so that other code can find the saved image. Any failure is logged and yields
 * null, and a null result skips saving.
 */
package com.talrira.feature.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadStartupImageTask extends AsyncTask<Object, Void, Bitmap> {
    public static final String TAG = "DownloadStartupImage";

    private String url;
    private static final String IMAGE_NAME = "startup.jpeg";

    @Override
    public Bitmap doInBackground(Object[] params) {
        try {
            // params[0] must be a String URL. A wrong type or an empty array throws, is caught
            // below, and the task returns null.
            url = (String) params[0];
            return downLoadBitmap(url);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    public static String getLocalPath(){
        return Environment.getExternalStorageDirectory()
                + "/startup";
    }

    public static String getImageName(){
        return IMAGE_NAME;
    }

    private void createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {
        File direct = new File(Environment.getExternalStorageDirectory()
                + "/startup");

        if (!direct.exists()) {
            direct.mkdirs();
        }

        File file = new File(new File(getLocalPath()), fileName);
        // An earlier file with the same name is deleted first, so the new download replaces the
        // cached image.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the JPEG as close to the download as possible; the stream is
            // closed whether or not writing succeeds.
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private Bitmap downLoadBitmap(String urlString) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            // Connecting and reading each wait at most 5000 ms. A timeout raises an IOException,
            // which is caught below and leaves bitmap null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            // Only a 200 response is decoded. Any other status returns null without logging.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeStream(connection.getInputStream(), null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;
    }


    @Override
    public void onProgressUpdate(Void[] values) {
        super.onProgressUpdate(values);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        // A null bitmap means the download or decode failed, so the file already on disk is left
        // untouched.
        if (bitmap != null) {
            System.out.println("从网络缓存图片啦.....");
            createDirectoryAndSaveFile(bitmap, IMAGE_NAME);
        }
    }
}

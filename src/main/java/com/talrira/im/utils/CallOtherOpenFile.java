package com.talrira.im.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Hands a local file to another app (system chooser) to open it, by its MIME type.
 */
public class CallOtherOpenFile {
    private static final String TAG = "CallOtherOpenFile";

    public static void openFile(Context context, String path) {
        openFile(context, new File(path));
    }

    /**
     * Throws ActivityNotFoundException when no app can open the file.
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getUri(context, file), getMIMEType(file));
        context.startActivity(intent);
    }

    /**
     * Like openFile, but never throws: a missing file or no app to open it gives false. An APK
     * goes to the package installer.
     */
    public static boolean openFileCareApk(Context context, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            openFile(context, file);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app to open " + file.getName(), e);
            return false;
        } catch (Exception e) {
            Log.e(TAG, "open file failed " + file.getName(), e);
            return false;
        }
    }

    private static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", file);
        }
        return Uri.fromFile(file);
    }

    private static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "*/*";
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if ("apk".equals(ext)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : "*/*";
    }
}

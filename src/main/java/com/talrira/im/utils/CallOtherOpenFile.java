package com.talrira.im.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Hands a local file to another installed app: ACTION_VIEW with the MIME type guessed from the
 * extension, through the "<package>.FileProvider" content URI from API 24 on.
 */
public class CallOtherOpenFile {

    private static final String APK_MIME = "application/vnd.android.package-archive";

    public static void openFile(Context context, String path) {
        openFile(context, new File(path));
    }

    /**
     * Throws ActivityNotFoundException when no app handles the type; callers catch it.
     */
    public static void openFile(Context context, File file) {
        context.startActivity(makeViewIntent(context, file, getMimeType(file)));
    }

    /**
     * Opens the file and returns whether an app took it. An .apk goes to the package installer.
     */
    public static boolean openFileCareApk(Context context, File file) {
        return file != null && openFileAs(context, file, file.getName().toLowerCase(Locale.ROOT).endsWith(".apk") ? APK_MIME : getMimeType(file));
    }

    /**
     * Opens the file as the given MIME type and returns whether an app took it.
     */
    public static boolean openFileAs(Context context, File file, String mimeType) {
        if (!file.exists()) {
            return false;
        }
        try {
            context.startActivity(makeViewIntent(context, file, mimeType));
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static Intent makeViewIntent(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimeType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        return type != null ? type : "*/*";
    }
}

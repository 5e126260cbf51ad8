// Stand-in for io.rong.imkit.utils.FileTypeUtils of RongCloud IMKit 4.x: file icon by suffix, size formatting, open-file intent.
package io.rong.imkit.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

import io.rong.imkit.R;

public class FileTypeUtils {
    private static final String[] IMAGE = {".png", ".jpg", ".jpeg", ".gif", ".bmp", ".webp"};
    private static final String[] VIDEO = {".mp4", ".3gp", ".avi", ".mkv", ".mov", ".wmv", ".rmvb"};
    private static final String[] PPT = {".ppt", ".pptx"};

    private static boolean endsWith(String name, String... suffixes) {
        if (name == null) return false;
        String lower = name.toLowerCase(Locale.US);
        for (String s : suffixes) if (lower.endsWith(s)) return true;
        return false;
    }

    public static int fileTypeImageId(String fileName) {
        if (endsWith(fileName, IMAGE)) return R.drawable.picturefile;
        if (endsWith(fileName, VIDEO)) return R.drawable.videofile;
        if (endsWith(fileName, ".pdf")) return R.drawable.pdffile;
        if (endsWith(fileName, PPT)) return R.drawable.rc_file_icon_ppt;
        return R.drawable.otherfile;
    }

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return df.format(size / 1024.0) + "KB";
        if (size < 1024L * 1024 * 1024) return df.format(size / (1024.0 * 1024)) + "MB";
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static Intent getOpenFileIntent(String fileName, String fileSavePath) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) return null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(new File(fileSavePath)), mime);
        return intent;
    }
}

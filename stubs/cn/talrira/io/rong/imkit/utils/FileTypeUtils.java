// Stand-in for cn.talrira.io.rong.imkit.utils.FileTypeUtils (relocated RongCloud IMKit file-type helper):
// keeps the application context and answers like the io.rong stand-in.
package cn.talrira.io.rong.imkit.utils;

import android.content.Context;
import android.content.Intent;

public class FileTypeUtils {
    private static Context context;

    public static void init(Context ctx) { context = ctx.getApplicationContext(); }

    public static int fileTypeImageId(String fileName) { return io.rong.imkit.utils.FileTypeUtils.fileTypeImageId(fileName); }

    public static String formatFileSize(long size) { return io.rong.imkit.utils.FileTypeUtils.formatFileSize(size); }

    public static Intent getOpenFileIntent(String fileName, String fileSavePath) {
        return io.rong.imkit.utils.FileTypeUtils.getOpenFileIntent(fileName, fileSavePath);
    }
}

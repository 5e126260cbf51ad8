/*
 * Appends timestamped messages to a per-day log file under the app's external cache directory,
 * writing the user id, a masked token flag and the did value before each message. mNewSession
 * marks the first write of the process, so a separator line shows where each run begins.
 */
package com.mivinia.call.util;

import android.content.Context;

import com.mivinia.call.bridge.AppUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileUtils {
    private static SimpleDateFormat mFullTimeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
    private static SimpleDateFormat mDayTimeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static boolean mNewSession = true;

    public static void appendLog(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        String day = mDayTimeFormat.format(new Date());
        String time = mFullTimeFormat.format(new Date());
        // The name uses only the day format, so every call on the same day appends to one file
        // named log-yyyy-MM-dd.log, while the full timestamp goes inside each entry.
        String filePath = "log-" + day + ".log";
        File file = new File(context.getExternalCacheDir() + File.separator + "log");
        try {
            // mkdirs creates the log folder on first use and simply returns false when it already
            // exists, so it is safe to call on every write.
            file.mkdirs();
            File myFile = new File(file, filePath);
            //true 追加文件
            try (FileWriter writer = new FileWriter(myFile, true)) {
                writer.write((mNewSession ? "============\n" : "") + time + "\n" + getAppInfo() + "msg---> " + msg + "\n\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared even when the write failed, so the separator line is attempted only once per
        // process.
        mNewSession = false;
    }

    private static String getAppInfo() {
        // the token itself is masked so it never lands in the log file
        return String.format("appInfo---> uid=%s, userToken=%s, did=%s\n", AppUtils.getUserId(),
                AppUtils.getUserToken() != null ? "***" : null, AppUtils.getDid());
    }
}

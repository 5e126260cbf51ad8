/*
 * Thin wrapper over android.util.Log that writes nothing until setDebug(true) is called, because
 * the flag starts false. Each level method passes its arguments to log, which builds one string
 * from either the message parts or the throwable.
 */
package com.talrira.im.utils;

import android.util.Log;

public class NLog {

    private static final String LOG_FORMAT = "%1$s\n%2$s";

    public static void d(String tag, Object... msg) {
        log(Log.DEBUG, null, tag, msg);

    }


    public static void i(String tag, Object... msg) {
        log(Log.INFO, null, tag, msg);


    }

    public static void w(String tag, Object... msg) {
        log(Log.WARN, null, tag, msg);

    }

    public static void e(Throwable tr) {
        log(Log.ERROR, tr, null);
    }

    public static void e(String tag, Object... msg) {
        log(Log.ERROR, null, tag, msg);
    }

    public static void e(Throwable tr, String tag, Object... msg) {
        log(Log.ERROR, tr, tag, msg);
    }

    private static void log(int priority, Throwable tr, String tag, Object... msg) {
        if (!isDebug)
            return;

        String str = "";

        if (tr == null) {
            if (null != msg && msg.length > 0) {
                // Parts are joined with no separator, so d("T", "id=", 5) logs "id=5"; no parts
                // give an empty line.
                for (Object obj : msg)
                    str += obj;
            }
        } else {
            // With a throwable the message parts are ignored, and the text is its message, a
            // newline, then its stack trace.
            str = String.format(LOG_FORMAT, tr.getMessage(), Log.getStackTraceString(tr));
        }

        Log.println(priority, tag, str);
    }


    /**
     * Whether NLog is being turn On.
     *
     * @see #setDebug(boolean b)
     */
    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Configure NLog is On or Off
     */
    public static void setDebug(boolean isDebug) {
        NLog.isDebug = isDebug;
    }

    private static boolean isDebug;
}

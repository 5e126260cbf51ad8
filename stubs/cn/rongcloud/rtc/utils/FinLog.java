// Stand-in for cn.rongcloud.rtc.utils.FinLog of the RongCloud RTC SDK: the engine's log, written to
// android.util.Log.
package cn.rongcloud.rtc.utils;

import android.util.Log;

public class FinLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

// Stand-in for the Baidu Mobile Statistics SDK class com.baidu.mobstat.StatService (not served; the
// statistics server is not part of this build). Events are counted in memory and logged.
package com.baidu.mobstat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class StatService {
    private static final String TAG = "StatService";

    private static final Map<String, Integer> EVENT_COUNTS = new HashMap<String, Integer>();
    private static final Map<String, Long> EVENT_STARTS = new HashMap<String, Long>();
    private static final Map<String, Long> EVENT_DURATIONS = new HashMap<String, Long>();
    private static volatile boolean on = true;

    /**
     * The channel is only logged and saveChannelWithCode is ignored; nothing is stored, whereas
     * the SDK keeps the channel with the statistics it reports.
     */
    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
        log("setAppChannel " + channel);
    }

    /** Any non-zero exception-log flag turns collection on. */
    public static void setOn(Context context, int exceptionLogFlag) {
        // In this stub the flag gates only the debug log lines; event counts and durations are
        // kept whatever it is.
        on = exceptionLogFlag != 0;
    }

    public static void onResume(Context context) {
        log("onResume " + (context == null ? null : context.getClass().getName()));
    }

    public static void onPause(Context context) {
        log("onPause " + (context == null ? null : context.getClass().getName()));
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, 1);
    }

    public static synchronized void onEvent(Context context, String eventId, String label, int acc) {
        String key = key(eventId, label);
        Integer count = EVENT_COUNTS.get(key);
        EVENT_COUNTS.put(key, (count == null ? 0 : count) + acc);
        log("onEvent " + key + " +" + acc);
    }

    public static synchronized void onEventStart(Context context, String eventId, String label) {
        EVENT_STARTS.put(key(eventId, label), SystemClock.elapsedRealtime());
    }

    public static synchronized void onEventEnd(Context context, String eventId, String label) {
        Long start = EVENT_STARTS.remove(key(eventId, label));
        if (start != null) {
            onEventDuration(context, eventId, label, SystemClock.elapsedRealtime() - start);
        }
    }

    public static synchronized void onEventDuration(Context context, String eventId, String label, long milliseconds) {
        String key = key(eventId, label);
        Long total = EVENT_DURATIONS.get(key);
        EVENT_DURATIONS.put(key, (total == null ? 0L : total) + milliseconds);
        log("onEventDuration " + key + " " + milliseconds + "ms");
    }

    private static String key(String eventId, String label) {
        return eventId + "/" + label;
    }

    private static void log(String message) {
        if (on) {
            Log.d(TAG, message);
        }
    }
}

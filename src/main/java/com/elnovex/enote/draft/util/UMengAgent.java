package com.elnovex.enote.draft.util;

import android.content.Context;
import android.os.SystemClock;

/**
 * Usage counting of the draft editor. No analytics service is wired into this build, so the
 * events are only logged; the time spent in each input mode is measured here.
 */
public class UMengAgent {
    private static final String TAG = "UMengAgent";

    private static int sMode = -1;
    private static long sModeSince;
    private static final long[] sModeTime = new long[3];

    private UMengAgent() {
    }

    public static void onError(Context context) {
    }

    public static void onResume(Context context) {
        sModeSince = SystemClock.elapsedRealtime();
    }

    public static void onPause(Context context) {
        switchMode(sMode);
    }

    public static void onEvent(Context context, String event) {
        Log.d(TAG, "event " + event);
    }

    public static void onEvent(Context context, String event, String value) {
        Log.d(TAG, "event " + event + " " + value);
    }

    /** Closes the time of the mode in use and starts counting the given one. */
    public static void switchMode(int mode) {
        long now = SystemClock.elapsedRealtime();
        if (sMode >= 0 && sMode < sModeTime.length && sModeSince > 0) {
            sModeTime[sMode] += now - sModeSince;
        }
        sMode = mode;
        sModeSince = now;
    }

    public static void sendWordCount(Context context, int words) {
        onEvent(context, "draft_word_count", String.valueOf(words));
    }

    public static void sendModeTimeRatio(Context context) {
        long total = sModeTime[0] + sModeTime[1] + sModeTime[2];
        if (total > 0) {
            onEvent(context, "draft_mode_time", sModeTime[0] * 100 / total + ":"
                    + sModeTime[1] * 100 / total + ":" + sModeTime[2] * 100 / total);
        }
    }
}

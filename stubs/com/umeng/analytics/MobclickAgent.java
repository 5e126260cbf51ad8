// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): events are counted in
// memory instead of being sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, Integer> COUNTS = new HashMap<String, Integer>();

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = COUNTS.get(eventId);
        COUNTS.put(eventId, count == null ? 1 : count + 1);
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId);
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
        onEvent(context, eventId);
    }
}

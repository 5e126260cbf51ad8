// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): events are counted in
// memory instead of being sent; eventCount() reads the count of an event id.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, Integer> COUNTS = new HashMap<String, Integer>();
    private static final Map<String, String> LAST_LABELS = new HashMap<String, String>();

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = COUNTS.get(eventId);
        COUNTS.put(eventId, count == null ? 1 : count + 1);
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId);
        LAST_LABELS.put(eventId, label);
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
        onEvent(context, eventId);
        if (map != null) {
            LAST_LABELS.put(eventId, map.toString());
        }
    }

    public static synchronized int eventCount(String eventId) {
        Integer count = COUNTS.get(eventId);
        return count == null ? 0 : count;
    }

    public static synchronized String lastLabel(String eventId) {
        return LAST_LABELS.get(eventId);
    }
}

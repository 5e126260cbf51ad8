package com.elnovex.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * The pen chosen for each app (colour and width) and the request to show the pen icon on the
 * task bar. A pen switch is announced with the broadcast "com.elnovex.SWITCHPENFINISH".
 */
public final class PenUtils {

    public static final String ACTION_PEN_SELECT = "com.elnovex.SWITCHPENFINISH";

    /** The context of the last app that asked for the pen. */
    public static Context mcontext;

    private static final Map<String, Integer> sColors = new HashMap<String, Integer>();
    private static final Map<String, Float> sWidths = new HashMap<String, Float>();
    private static final Map<String, Boolean> sRequested = new HashMap<String, Boolean>();

    private PenUtils() {
    }

    public static int getCurrentPenColor(String packageName) {
        Integer c = sColors.get(packageName);
        return c == null ? Color.BLACK : c;
    }

    public static float getCurrentPenWidth(String packageName) {
        Float w = sWidths.get(packageName);
        return w == null ? 2f : w;
    }

    /** Selects a pen for the app and announces the switch. */
    public static void selectPen(Context context, String packageName, int color, float width) {
        sColors.put(packageName, color);
        sWidths.put(packageName, width);
        context.sendBroadcast(new Intent(ACTION_PEN_SELECT).setPackage(packageName));
    }

    /** Shows (enable) or hides the pen icon for the app. */
    public static void requestPen(Context context, String packageName, boolean enable) {
        mcontext = context.getApplicationContext();
        sRequested.put(packageName, enable);
    }

    public static boolean isPenRequested(String packageName) {
        Boolean r = sRequested.get(packageName);
        return r != null && r;
    }
}

package com.talrira.dexload;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tells whether this launch is the app's first: markOpenApp reads the stored flag for this
 * process, then stores the given value for the launches after it.
 */
public class LunchModeHelper {
    private static final String SP_NAME = "lunch_mode";
    private static final String KEY_FIRST_OPEN = "first_open";
    private static final LunchModeHelper INSTANCE = new LunchModeHelper();
    private boolean firstOpen = true;

    public static LunchModeHelper getInstance() {
        return INSTANCE;
    }

    public void markOpenApp(Context context, boolean firstOpenAfter) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        firstOpen = sp.getBoolean(KEY_FIRST_OPEN, true);
        sp.edit().putBoolean(KEY_FIRST_OPEN, firstOpenAfter).commit();
    }

    public boolean isFirstOpen() {
        return firstOpen;
    }
}

package com.elnovex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pen's select mode: while it is on, the pen selects ink instead of writing. The state is kept
 * for the app and read again by init.
 */
public class PenSelectAction {

    public enum PenSelectState {
        PEN_SELECT_ON, PEN_SELECT_OFF
    }

    private static final String PREFS = "pen_select";
    private static final String KEY_ENABLE = "pen_select_enable";

    private Context mContext;
    private SharedPreferences mPrefs;
    private boolean mEnable;

    public PenSelectAction(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Reads the saved state. */
    public void init() {
        if (mContext == null) {
            return;
        }
        mPrefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mEnable = mPrefs.getBoolean(KEY_ENABLE, false);
    }

    public boolean isPenSelectEnable() {
        return mEnable;
    }

    public void setPenSelectEnable(boolean enable) {
        mEnable = enable;
        if (mPrefs != null) {
            mPrefs.edit().putBoolean(KEY_ENABLE, enable).apply();
        }
    }

    public PenSelectState getPenSelectState() {
        return mEnable ? PenSelectState.PEN_SELECT_ON : PenSelectState.PEN_SELECT_OFF;
    }

    /** Drops the context; the action is not used afterwards. */
    public void dispose() {
        mPrefs = null;
        mContext = null;
    }
}

/*
 * Stores three boolean flags in one private preferences file, reached through a shared singleton.
 * Every read and write takes a WeakReference to a Context. When that context has already been
 * collected, reads answer false and writes are silently dropped.
 */
package com.talrira.dexload;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

/**
 * Flags of the dex pre-load path, kept in shared preferences so that every process sees them.
 */
public class DexLoadUtil {
    private static final String SP_NAME = "dex_load";
    private static final String KEY_PRELOAD_STATUS = "preload_status";
    private static final String KEY_APP_RESTART_ONCE = "app_restart_once";
    private static final String KEY_NEED_DEX_PRELOAD = "need_dex_preload";
    private static final DexLoadUtil INSTANCE = new DexLoadUtil();

    public static DexLoadUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null instead of throwing once the referenced context is gone; both helpers below
     * check for that null.
     */
    private static SharedPreferences sp(WeakReference<Context> weakReference) {
        Context context = weakReference.get();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static boolean get(WeakReference<Context> weakReference, String key) {
        SharedPreferences sp = sp(weakReference);
        // A missing key also reads as false, so an unset flag, a cleared flag and a lost context
        // all look the same to callers.
        return sp != null && sp.getBoolean(key, false);
    }

    private static void set(WeakReference<Context> weakReference, String key, boolean value) {
        SharedPreferences sp = sp(weakReference);
        if (sp != null) {
            // commit blocks until the value is stored, so a read right after this call sees it;
            // its boolean result is ignored.
            sp.edit().putBoolean(key, value).commit();
        }
    }

    public void setPreloadstatus(WeakReference<Context> weakReference, boolean finished) {
        set(weakReference, KEY_PRELOAD_STATUS, finished);
    }

    public void setIsAppRestartOnce(WeakReference<Context> weakReference, boolean restartOnce) {
        set(weakReference, KEY_APP_RESTART_ONCE, restartOnce);
    }

    public boolean getIsAppRestartOnce(WeakReference<Context> weakReference) {
        return get(weakReference, KEY_APP_RESTART_ONCE);
    }

    public void setIfNeedDexPreLoad(WeakReference<Context> weakReference, boolean needDexPreLoad) {
        set(weakReference, KEY_NEED_DEX_PRELOAD, needDexPreLoad);
    }

    public boolean getIfNeedDexPreLoad(WeakReference<Context> weakReference) {
        return get(weakReference, KEY_NEED_DEX_PRELOAD);
    }
}

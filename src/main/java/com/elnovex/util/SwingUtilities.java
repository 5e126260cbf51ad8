package com.elnovex.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The UI thread: whether the caller runs on it, and running work on it later.
 */
public class SwingUtilities {

    private static Handler sHandler;

    private SwingUtilities() {
    }

    public static boolean isEventDispatchThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void invokeLater(Runnable runnable) {
        synchronized (SwingUtilities.class) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
        }
        sHandler.post(runnable);
    }
}

/*
 * Keeps one application context and the last toast, and each show cancels the toast still on
 * screen before making a new one. init must run first.
 */
package com.elnovex.enote.draft.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the editor, so a new message replaces the one on screen.
 */
public class EnoteToast {
    private static Context sContext;
    private static Toast sToast;

    private EnoteToast() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void show(int resId) {
        show(sContext.getString(resId));
    }

    public static void show(CharSequence text) {
        // Before init there is no context, so the message is dropped.
        if (sContext == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(sContext, text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}

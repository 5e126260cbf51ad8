/*
 * Shows a short toast from a text or a string resource. A null context shows nothing, and the
 * toast is built on the application context rather than on the caller's context.
 */
package com.talrira.im.utils;

import android.content.Context;
import android.widget.Toast;

public class NToast {

    public static void shortToast(Context context, String text) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, int resId) {
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}

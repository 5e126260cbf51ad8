package com.lornevan.enote.notepad.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices of the notebook; a new notice replaces the one still shown.
 */
public class ENoteToast {

    private static Toast sToast;

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}

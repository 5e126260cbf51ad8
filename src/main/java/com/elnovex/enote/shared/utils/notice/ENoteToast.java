package com.elnovex.enote.shared.utils.notice;

import android.content.Context;
import android.widget.Toast;

/**
 * Notices shown by the shared note data layer.
 */
public class ENoteToast {

    public static void notice(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_LONG).show();
    }
}

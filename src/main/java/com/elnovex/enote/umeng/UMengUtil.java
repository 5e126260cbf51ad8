package com.elnovex.enote.umeng;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * Usage counters of the note encryption screens.
 */
public final class UMengUtil {

    private UMengUtil() {
    }

    /** Counts the length of a password chosen for encryption (type 1) or a change (type 3). */
    public static void sendPasswordLength(Context context, int type, int length) {
        try {
            StatService.onEvent(context, type == 3 ? "change_password_length" : "encrypt_password_length",
                    String.valueOf(length));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}

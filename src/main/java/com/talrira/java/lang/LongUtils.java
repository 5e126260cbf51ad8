/*
 * Returns the sign of comparing x with y, using Long.compare where the platform has it.
 */
package com.talrira.java.lang;

import android.os.Build;

public class LongUtils {

    public static int compareLong(long x, long y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Long.compare(x, y);
        } else {
            // Platforms before KitKat lack Long.compare, so this gives -1, 0 or 1 by hand.
            return (x < y) ? -1 : ((x == y) ? 0 : 1);
        }

    }

}

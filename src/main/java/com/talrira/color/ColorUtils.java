/*
 * Looks up a string array resource by id through the given Context's Resources.
 */
package com.talrira.color;

import android.content.Context;

public class ColorUtils {

    public static String[] getStringArray(Context context,int colorId) {

        return  context.getResources().getStringArray(colorId);
    }

}

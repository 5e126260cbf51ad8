/*
 * Thin wrappers over Resources. getFloat parses a string resource and returns defaultValue only
 * when the string is empty; a non-numeric string makes parseFloat throw NumberFormatException.
 */
package com.lornevan.enote.notepad.utils;

import android.content.res.Resources;

public class ResouresUtils {
    public static float getFloat(Resources resources, int id, float defaultValue){
        String strValue = resources.getString(id);
        if (!StringUtils.isEmpty(strValue))
            return Float.parseFloat(strValue);
        return defaultValue;
    }

    public static int getInteger(Resources resources, int id){
        return resources.getInteger(id);
    }

    public static String getString(Resources resources, int id){
        return resources.getString(id);
    }
}

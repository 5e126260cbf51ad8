/*
 * Writes and reads the sensitive-word timestamp as a long in app preferences under SENSITIVE_TIME.
 * Each call creates a fresh AppPreferenceHelper.
 */
package com.talrira.feature.sensitiveword.dao;

import com.talrira.common.preference.AppPreferenceHelper;

public class AppUtils {


    public static void saveSensitiveTime(long time) {
        AppPreferenceHelper appPreferenceHelper = new AppPreferenceHelper();
        appPreferenceHelper.putLong(SensitivePreferenceKey.SENSITIVE_TIME, time);
    }

    public static long getSensitiveTime() {
        // Returns 0 when no time has been saved.
        return getAppPreferenceHelper().getLong(SensitivePreferenceKey.SENSITIVE_TIME, 0L);
    }


    private static AppPreferenceHelper getAppPreferenceHelper(){
        return new AppPreferenceHelper();
    }
}

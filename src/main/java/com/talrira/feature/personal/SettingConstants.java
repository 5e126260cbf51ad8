/*
 * Repeats four of SettingConstant's keys with identical values, so keys from either class compare
 * equal; it has no CALL_REMIND.
 */
package com.talrira.feature.personal;

public class SettingConstants {
    public static final String GESTURE_SETTINGS = "GESTURE_SETTINGS";
    public static final String GESTURE_SWITCH = "GESTURE_SWITCH";
    //指纹设置、开关
    public static final String FINGERPRINT_SETTINGS = "FINGERPRINT_SETTINGS";
    public static final String FINGERPRINT_SWITCH = "FINGERPRINT_SWITCH";
}

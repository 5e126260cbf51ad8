/*
 * String keys for settings entries: gesture and fingerprint settings and switches, plus a
 * do-not-disturb key, each value equal to its constant name.
 */
package com.talrira.feature.personal;

public class SettingConstant {

    //设置
    //手势密码设置、开关
    public static final String GESTURE_SETTINGS = "GESTURE_SETTINGS";
    public static final String GESTURE_SWITCH = "GESTURE_SWITCH";
    //指纹设置、开关
    public static final String FINGERPRINT_SETTINGS = "FINGERPRINT_SETTINGS";
    public static final String FINGERPRINT_SWITCH = "FINGERPRINT_SWITCH";
    //免打扰
    public static final String CALL_REMIND = "CALL_REMIND";

}

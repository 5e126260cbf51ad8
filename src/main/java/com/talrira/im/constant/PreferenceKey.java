/*
 * String constants used as keys for stored preferences. Each value is a distinct lowercase name,
 * so no two constants address the same entry, although user_info also appears as the tail of
 * current_user_info.
 */
package com.talrira.im.constant;

public class PreferenceKey {
    public final static String OLD_VERSION = "old_version";
    public final static String HAS_START = "has_start";

    public static final String USER_INFO = "user_info";
    public static final String TOKEN_INFO = "token_info";
    public static final String CURRENT_USER_INFO = "current_user_info";
    public final static String LOCK_ONPAUSE_TIME = "lock_onpause_time";
    /*手势密码*/
    public final static String GESTURE_PWD = "gesture_pwd";

    public static final String SETTING_WIFI_IMAGE_SWITCH = "setting_wifi_image_switch";//在WIFI下自动下载图片

    public static final String ENTER_CONFIG = "enter_config";
    public static final String CONTACT_SYNC_SUCCEED_TOAST = "contact_sync_succeed_toast";

    //收藏列表
    public static final String COLLECT_LIST = "collect_list";

    public static final String LOGIN_AUTO_LOGIN = "login_auto_login";
}

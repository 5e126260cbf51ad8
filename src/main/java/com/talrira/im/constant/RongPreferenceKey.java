/*
 * Prefixes for preference keys, each ending in an underscore. The four prefixes are distinct, and
 * none is a prefix of another.
 */
package com.talrira.im.constant;

public class RongPreferenceKey {
    public static final String SETTING_USER_TOP_PREFIX = "setting_user_top_";//单聊置顶前缀
    public static final String SETTING_USER_NOTIFY_PREFIX = "setting_user_notify_";//单聊消息免打扰前缀

    public static final String SETTING_GROUP_TOP_PREFIX = "setting_group_top_";
    public static final String SETTING_GROUP_NOTIFY_PREFIX = "setting_group_notify_";
}

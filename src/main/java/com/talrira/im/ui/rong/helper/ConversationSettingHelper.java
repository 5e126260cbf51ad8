/*
 * Stores per-conversation pin and notification switches as booleans in app preferences. Each key
 * is a fixed prefix plus the IM id, for example "setting_group_top_" followed by "g1". Group and
 * user settings use different prefixes, so the same id can hold separate values for each. Any flag
 * that was never written reads as false.
 */
package com.talrira.im.ui.rong.helper;

import com.talrira.common.preference.AppPreferenceHelper;

public class ConversationSettingHelper {
    /**
     * One helper is created when the class loads and is shared by every static method below.
     */
    private static AppPreferenceHelper PreferenceHelper = new AppPreferenceHelper();

    public static void setGroupTop(String imid, boolean isTop) {
        PreferenceHelper.putBoolean("setting_group_top_" + imid, isTop);
    }

    public static boolean getGroupTop(String imid) {
        return PreferenceHelper.getBoolean("setting_group_top_" + imid, false);
    }

    public static void setGroupNotiOpen(String imid, boolean isOpen) {
        PreferenceHelper.putBoolean("setting_group_notify_" + imid, isOpen);
    }

    public static boolean getGroupNotiOpen(String imid) {
        // Until it is set, a group's notification switch reads as false, meaning closed.
        return PreferenceHelper.getBoolean("setting_group_notify_" + imid, false);
    }

    public static void setUserTop(String imid, boolean isTop) {
        PreferenceHelper.putBoolean("setting_user_top_" + imid, isTop);
    }

    public static boolean getUserTop(String imid) {
        return PreferenceHelper.getBoolean("setting_user_top_" + imid, false);
    }

    public static void setUserNotiOpen(String imid, boolean isOpen) {
        PreferenceHelper.putBoolean("setting_user_notify_" + imid, isOpen);
    }

    public static boolean getUserNotiOpen(String imid) {
        return PreferenceHelper.getBoolean("setting_user_notify_" + imid, false);
    }
}

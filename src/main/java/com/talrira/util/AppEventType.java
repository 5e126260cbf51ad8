/*
 * Enumerates the lifecycle events written to the app event log; each pairs a numeric code with the
 * name stored as a record's sType, and codes 6 and 7 are matched against integers by AppEventUtil.
 */
package com.talrira.util;

/**
 * 记录事件类型
 */
public enum AppEventType {

    AppLaunch(0, "appLaunch"),
    App2Background(1, "app2Background"),
    App2Foreground(2, "app2Foreground"),
    AppKilled(3, "appKilled"),
    AppMemoryWarning(4, "appMemoryWarning"),
    AppLogout(5, "appLogout"),
    mAppLaunch(6, "mAppLaunch"),
    mAppClose(7, "mAppClose"),
    mAppStartDexPreload(8, "mAppStartDexPreload");

    private int value = 1;
    private String name = "";

    AppEventType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}

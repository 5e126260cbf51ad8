/*
 * Holds a shared string constant used as a key for passing extras.
 */
package com.talrira.feature.splash;

public class ExtraKeys {
    public static final String SKIP_MONITOR_LOCKTIME = "skipMonitorLocktime";
}

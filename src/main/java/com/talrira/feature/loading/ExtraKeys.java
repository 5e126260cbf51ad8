/*
 * Holds intent extra key names for the loading feature.
 */
package com.talrira.feature.loading;

public class ExtraKeys {
	/** 跳过手势锁时间验证 */
	public static final String SKIP_MONITOR_LOCKTIME = "skipMonitorLocktime";
}

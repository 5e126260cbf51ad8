package com.talrira.cycle

import android.app.ActivityManager
import android.content.Context

/**
 * Returns an empty string when the service or a matching process entry is missing.
 */
private fun Context.getCurrentProcessName(): String {
    val pid = android.os.Process.myPid()
    return (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.let { activityManager ->
        activityManager.runningAppProcesses.firstOrNull { it.pid == pid }?.processName
    } ?: ""
}

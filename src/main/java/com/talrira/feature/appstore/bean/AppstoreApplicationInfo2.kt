/*
 * Converts an appstore entry into an AppInfo, optionally replacing its access URL with a given
 * one.
 */
package com.talrira.feature.appstore.bean

import com.talrira.business.app.AppInfo

fun AppstoreApplicationInfo.toAppInfo(): AppInfo {
    return AppInfo(type, id, name, accessUrl, isInstalled, operationType)
}

fun AppstoreApplicationInfo.toAppInfo(accessUrl: String): AppInfo {
    return AppInfo(type, id, name, accessUrl, isInstalled, operationType)
}

/*
 * Base for app-opening strategies. open calls doOpen only when canOpen accepts the app and reports
 * whether it did. canOpen defaults to false, so a subclass that does not override it never opens
 * anything.
 */
package com.talrira.business.app

import android.content.Context

abstract class AppProvider {
    fun open(context: Context, appInfo: AppInfo, params: AppOpenParams): Boolean {
        return (context to appInfo).let {
            if (canOpen(it.first, it.second)) {
                doOpen(it.first, it.second, params)
                true
            } else
                false
        }
    }

    /** 覆写这个方法可声明一个app在android平台上可以正常打开 */
    open fun canOpen(context: Context, appInfo: AppInfo): Boolean = false

    /**
     * Runs only after canOpen returned true for the same context and app.
     */
    abstract fun doOpen(context: Context, appInfo: AppInfo, params: AppOpenParams)

    /** app上线时会调用 */
    open fun onInstall(context: Context, appInfo: AppInfo) {}

    /** app下线时会调用 */
    open fun onUninstall(context: Context, appInfo: AppInfo) {}

    /** app已经上线 */
    open fun onInstalled(context: Context, appInfo: AppInfo) {}

    /** app已经下线 */
    open fun onUninstalled(context: Context, appInfo: AppInfo) {}
}

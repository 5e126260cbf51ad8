/*
 * Routes app opening and install or uninstall lifecycle events to a process-wide list of
 * AppProvider instances. Opening stops at the first provider that accepts the app, so list order
 * decides which provider wins. Each lifecycle event goes to every provider in order, and any
 * provider's exception is logged and swallowed so the rest still run.
 */
package com.talrira.business.app

import android.content.Context
import android.util.Log

class AppManager {

    companion object {
        /**
         * Shared mutable list with no synchronization; providers must be added before open or
         * events are used, and a provider added twice receives each event twice.
         */
        val providers = ArrayList<AppProvider>()

        /**
         * Returns false for an empty list or when no provider's canOpen accepts; with [A, B] both
         * accepting, only A opens. Exceptions thrown here are not caught.
         */
        fun open(context: Context, appInfo: AppInfo, params: AppOpenParams = AppOpenParams()): Boolean {
            var result = false
            if (providers.isNotEmpty()) {
                for (provider in providers) {
                    if (provider.open(context, appInfo, params)) {
                        result = true
                        break
                    }
                }
            }
            return result
        }
        fun onInstall(context: Context, appInfo: AppInfo) {
            for (provider in providers) {
                try{
                    provider.onInstall(context, appInfo)
                }catch (e: Exception){
                    Log.e("AppManager", "onInstall Error:" + e.message + ",provider=" + provider.javaClass, e)
                }
            }
        }
        fun onUninstall(context: Context, appInfo: AppInfo) {
            for (provider in providers) {
                try{
                    provider.onUninstall(context, appInfo)
                }catch (e: Exception){
                    Log.e("AppManager", "onUninstall Error:" + e.message + ",provider=" + provider.javaClass, e)
                }
            }
        }
        fun onInstalled(context: Context, appInfo: AppInfo) {
            for (provider in providers) {
                try{
                    provider.onInstalled(context, appInfo)
                }catch (e: Exception){
                    Log.e("AppManager", "onInstalled Error:" + e.message + ",provider=" + provider.javaClass, e)
                }
            }
        }
        fun onUninstalled(context: Context, appInfo: AppInfo) {
            for (provider in providers) {
                try{
                    provider.onUninstalled(context, appInfo)
                }catch (e: Exception){
                    Log.e("AppManager", "onUninstalled Error:" + e.message + ",provider=" + provider.javaClass, e)
                }
            }
        }
    }
}

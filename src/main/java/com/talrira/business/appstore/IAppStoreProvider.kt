package com.talrira.business.appstore

import android.app.Activity
import android.content.Context
import android.os.Bundle

interface IAppStoreProvider {
    fun startAppStore(context: Context)

    fun startAppDetailActivity(context: Context, appId: String?)

    fun openApp(context: Context, appId: String, accessUrl: String?, address: String?, name: String?)

    /**
     * Extended overload; startMartQuest (use the address parameter), a nullable token_alias and
     * an optional bundle of extras control how the app is launched.
     */
    fun openApp(context: Context, appId: String, accessUrl: String?, address: String?, name: String?, startMartQuest: Boolean, token_alias: String?, bundle: Bundle?)

    /**
     * Opens an extension entry of an app.
     */
    suspend fun openAppExtensionEntryAsync(context: Context, appId: String, entryId: String?, extra: Bundle)

    /**
     * 刷新应用列表
     */
    suspend fun refresh(activity: Activity): Unit? {
        // Default body throws NotImplementedError, so implementers must override before callers
        // use refresh.
        TODO()
    }

    suspend fun getAppDetail(id: String?): AppDetailInfo?
}

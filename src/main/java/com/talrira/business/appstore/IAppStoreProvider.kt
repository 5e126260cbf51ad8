package com.talrira.business.appstore

import android.app.Activity
import android.content.Context

interface IAppStoreProvider {
    fun startAppStore(context: Context)

    fun startAppDetailActivity(context: Context, appId: String)

    fun openApp(context: Context, appId: String, accessUrl: String, address: String, name: String)

    /**
     * Extended overload; useAddressParam and a nullable userTokenAlias control how the app is
     * launched.
     */
    fun openApp(context: Context, appId: String, accessUrl: String, address: String, name: String, useAddressParam: Boolean, userTokenAlias: String?)

    /**
     * 刷新应用列表
     */
    suspend fun refresh(activity: Activity) {
        // Default body throws NotImplementedError, so implementers must override before callers
        // use refresh.
        TODO()
    }

    suspend fun getAppDetail(id: String): AppDetailInfo
}

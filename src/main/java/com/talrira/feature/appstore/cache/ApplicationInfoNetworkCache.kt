/*
 * Fetches app details from the server through the Cache interface. Each get starts a coroutine on
 * the default dispatcher that requests the details for the key. Set returns a Deferred that
 * completes with Unit and stores nothing, so a later get always goes back to the server.
 */
package com.talrira.feature.appstore.cache

import android.content.Context

import cn.talrira.cache.Cache

import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.serverApi.AppstoreServerApi

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * 用于在网络获取应用信息
 */
internal class ApplicationInfoNetworkCache(val context: Context) :
    Cache<String, AppstoreApplicationInfo> {
    override fun get(key: String): Deferred<AppstoreApplicationInfo?> {
        return GlobalScope.async(Dispatchers.Default) {
            // An exception is printed and becomes null, so callers cannot tell a failed request
            // from a missing entry.
            return@async try {
                AppstoreServerApi.getAppDetailsAsync(context, key)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    override fun set(
        key: String,
        value: AppstoreApplicationInfo
    ): Deferred<Unit> {
        return GlobalScope.async(Dispatchers.Default) {
        }
    }
}

/*
 * Fetches app store application lists through AppstoreContext extension calls, and single
 * application details through a cache. Each list method unwraps the "appstore_list" entry of the
 * returned map. It falls back to an empty list when the call or that entry yields null. Details
 * come from a Realm-backed cache composed with a network cache.
 */
package com.talrira.feature.appstore.repository

import android.content.Context

import cn.talrira.cache.Cache

import com.talrira.feature.appstore.AppstoreContext
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.cache.ApplicationInfoNetworkCache
import com.talrira.feature.appstore.getAppListAsync
import com.talrira.feature.appstore.getAppUpdateListAsync
import com.talrira.feature.appstore.getInstalledListAsync
import com.talrira.im.cache.ApplicationInfoRealmCache

class ApplicationRepository(val context: Context) {

    /**
     * Built once for each repository instance, and getDetail is its only reader in this class.
     */
    val cache: Cache<String, AppstoreApplicationInfo> =
        ApplicationInfoRealmCache(context)
            .compose(ApplicationInfoNetworkCache(context))

    suspend fun getAll(): List<AppstoreApplicationInfo> {
        val feature = AppstoreContext.getInstance()
        return feature.getAppListAsync(context)?.let {
            @Suppress("UNCHECKED_CAST")
            val applications = it["appstore_list"] as List<AppstoreApplicationInfo>?
            applications
        } ?: arrayListOf()
    }

    /**
     * A null keyword is passed through to getInstalledListAsync unchanged.
     */
    suspend fun getInstalled(keyword: String? = null): List<AppstoreApplicationInfo> {
        val feature = AppstoreContext.getInstance()
        return feature.getInstalledListAsync(context, keyword)?.let {
            @Suppress("UNCHECKED_CAST")
            val applications = it["appstore_list"] as List<AppstoreApplicationInfo>?
            applications
        } ?: arrayListOf()
    }

    suspend fun getUpdate(): List<AppstoreApplicationInfo> {
        val feature = AppstoreContext.getInstance()
        return feature.getAppUpdateListAsync(context)?.let {
            @Suppress("UNCHECKED_CAST")
            val applications = it["appstore_list"] as List<AppstoreApplicationInfo>?
            applications
        } ?: arrayListOf()
    }

    suspend fun getDetail(id: String): AppstoreApplicationInfo? {
        // Suspends until the cache lookup completes and returns whatever it yields for this id.
        return cache.get(id).await()
    }
}

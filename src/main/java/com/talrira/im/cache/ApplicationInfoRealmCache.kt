/*
 * Adapts app-store application records to the shared Cache interface as a read-only source. get
 * starts a coroutine on the Default dispatcher that suspends in getAppInfoByAppId. That method
 * hops to the main thread for the AppstoreRealmUtils lookup and resumes with the record or the
 * exception it threw. set completes with Unit and stores nothing.
 */
package com.talrira.im.cache

import android.content.Context
import cn.talrira.cache.Cache
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.realm.AppstoreRealmUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ApplicationInfoRealmCache(val context: Context) : Cache<String, AppstoreApplicationInfo> {
    override fun get(key: String): Deferred<AppstoreApplicationInfo?> {
        @kotlin.Suppress("DeferredResultUnused", "DeferredIsResult")
        return GlobalScope.async(Dispatchers.Default) {
            getAppInfoByAppId(key)
        }
    }

    override fun set(key: String, value: AppstoreApplicationInfo): Deferred<Unit> {
        @kotlin.Suppress("DeferredResultUnused", "DeferredIsResult")
        return GlobalScope.async(Dispatchers.Default) {
            //本地不写入缓存
        }
    }

    suspend fun getAppInfoByAppId(id: String) = suspendCoroutine<AppstoreApplicationInfo?> { cont ->
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val appInfoByAppId = AppstoreRealmUtils.getInstance().getAppInfoByAppId(id)
                cont.resume(appInfoByAppId)
            } catch (e: Exception) {
                // The exception is rethrown to whoever awaits the Deferred returned by get.
                cont.resumeWithException(e)
            }
        }


    }

}

/*
 * Scopes the cache to one sub-app. With appId "mail", the internal directory is
 * <cacheDir>/subapps/mail and the external one is <externalCacheDir>/subapps/mail.
 */
package com.talrira.common.cache

import android.content.Context

import androidx.annotation.Keep

import java.io.File

@Keep
class SubAppCacheManager(context: Context, private val appId: String) : BaseCacheManager(context) {

    override fun getExternalCacheDir(): File? {
        return StorageUtils.GetExternalCacheDirectory(context, "subapps", appId)
    }

    override fun getCacheDir(): File {
        // The !! throws NullPointerException when the folder cannot be created.
        return StorageUtils.GetCacheDirectory(context, "subapps", appId)!!
    }

}

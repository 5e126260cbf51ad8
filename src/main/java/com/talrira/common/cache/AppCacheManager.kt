/*
 * Cache scope for the shared app area. It covers <cacheDir>/app and, when external storage exists,
 * <externalCacheDir>/app, and StorageUtils creates both on demand.
 */
package com.talrira.common.cache

import android.content.Context

import androidx.annotation.Keep

import java.io.File

@Keep
class AppCacheManager(context: Context) : BaseCacheManager(context) {

    override fun getExternalCacheDir(): File? {
        return StorageUtils.GetExternalCacheDirectory(context, "app")
    }

    override fun getCacheDir(): File {
        // If the folder is missing and mkdirs fails, StorageUtils returns null and the !! throws
        // NullPointerException.
        return StorageUtils.GetCacheDirectory(context, "app")!!
    }

}

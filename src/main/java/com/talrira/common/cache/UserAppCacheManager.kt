/*
 * Scopes the cache to one user. userId "42" maps to <cacheDir>/users/42, so clearing it also
 * removes that user's subapps folders.
 */
package com.talrira.common.cache

import android.content.Context

import androidx.annotation.Keep

import java.io.File

@Keep
class UserAppCacheManager(context: Context, private val userId: String) : BaseCacheManager(context) {

    override fun getExternalCacheDir(): File? {
        return StorageUtils.GetExternalCacheDirectory(context, "users", userId)
    }

    override fun getCacheDir(): File {
        return StorageUtils.GetCacheDirectory(context, "users", userId)!!
    }

}

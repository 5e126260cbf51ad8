/*
 * Scopes the cache to one sub-app of one user, four levels deep. userId "42" and appId "mail" give
 * <cacheDir>/users/42/subapps/mail, nested inside the UserAppCacheManager directory for that user.
 */
package com.talrira.common.cache

import android.content.Context

import androidx.annotation.Keep

import java.io.File

@Keep
class UserSubAppCacheManager(context: Context, private val userId: String, private val appId: String) :
    BaseCacheManager(context) {

    override fun getExternalCacheDir(): File? {
        return StorageUtils.GetExternalCacheDirectory(context, "users", userId, "subapps", appId)
    }

    override fun getCacheDir(): File {
        // The !! throws NullPointerException when mkdirs cannot create the four-level path.
        return StorageUtils.GetCacheDirectory(context, "users", userId, "subapps", appId)!!
    }

}

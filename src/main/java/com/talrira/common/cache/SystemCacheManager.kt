/*
 * Covers the two cache roots themselves rather than a subfolder. Its clearCache therefore also
 * wipes the app, subapps and users folders that the other managers use.
 */
package com.talrira.common.cache

import android.content.Context

import androidx.annotation.Keep

import java.io.File

@Keep
class SystemCacheManager(context: Context) : BaseCacheManager(context) {

    override fun getExternalCacheDir(): File? {
        return StorageUtils.GetExternalCacheDirectory(context)
    }

    override fun getCacheDir(): File {
        return StorageUtils.GetCacheDirectory(context)
    }

}

/*
 * Builds paths under the app's internal cache root or its external cache root, zero to four folder
 * levels deep. The folder overloads create a missing path with mkdirs, which also makes any
 * missing parents, and return null when mkdirs reports failure. The external overloads also return
 * null when Context.externalCacheDir is null, which Android reports when shared storage is
 * unavailable. The cache managers call these on every access, so a directory removed by clearCache
 * is rebuilt the next time it is requested.
 */
package com.talrira.common.cache

import android.content.Context
import android.util.Log

import java.io.File

object StorageUtils {

    /**
     * Wraps the internal cache root path in a new File, with no exists check or mkdirs.
     */
    fun GetCacheDirectory(context: Context): File {
        return File(context.cacheDir.toString())
    }

    /**
     * For example, folder "app" gives <cacheDir>/app. exists() is also true for a plain file, so a
     * file already at that path is returned as is.
     */
    fun GetCacheDirectory(context: Context, folder: String): File? {
        val f = File(context.cacheDir.toString() + File.separator + folder)
        if (!f.exists()) {
            val ret = f.mkdirs()
            if (!ret) {
                Log.w("StorageUtils", "create file dir " + f.absolutePath + " failed")
                return null
            }
        }
        return f
    }

    /**
     * Same create-or-null rule two levels deep, e.g. "users" and "42" give <cacheDir>/users/42.
     */
    fun GetCacheDirectory(context: Context, folder1: String, folder2: String): File? {
        val f = File(context.cacheDir.toString() + File.separator + folder1 + File.separator + folder2)
        if (!f.exists()) {
            val ret = f.mkdirs()
            if (!ret) {
                Log.w("StorageUtils", "create file dir " + f.absolutePath + " failed")
                return null
            }
        }
        return f
    }

    /**
     * Three levels, with the same create-or-null rule.
     */
    fun GetCacheDirectory(context: Context, folder1: String, folder2: String, folder3: String): File? {
        val f = File(context.cacheDir.toString() + File.separator + folder1 + File.separator + folder2 +
                File.separator + folder3)
        if (!f.exists()) {
            val ret = f.mkdirs()
            if (!ret) {
                Log.w("StorageUtils", "create file dir " + f.absolutePath + " failed")
                return null
            }
        }
        return f
    }

    /**
     * Four levels, e.g. "users", "42", "subapps", "mail" give <cacheDir>/users/42/subapps/mail.
     */
    fun GetCacheDirectory(context: Context, folder1: String, folder2: String, folder3: String, folder4: String
    ): File? {
        val f = File(context.cacheDir.toString() + File.separator + folder1 + File.separator +
                folder2 + File.separator + folder3 + File.separator + folder4)
        if (!f.exists()) {
            val ret = f.mkdirs()
            if (!ret) {
                Log.w("StorageUtils", "create file dir " + f.absolutePath + " failed")
                return null
            }
        }
        return f
    }

    /**
     * Null when external storage is unavailable. Otherwise it wraps the root path without creating
     * anything.
     */
    fun GetExternalCacheDirectory(context: Context): File? {
        val externalCacheDir = context.externalCacheDir
        if (externalCacheDir != null) {
            return File(externalCacheDir.toString())
        }
        return null
    }

    /**
     * Checks the external root before building any path, so missing storage yields null without
     * touching the disk. After that it follows the same create-or-null rule as the internal
     * version.
     */
    fun GetExternalCacheDirectory(context: Context, folder: String): File? {
        val externalCacheDir = context.externalCacheDir
        if (externalCacheDir != null) {
            val f = File(externalCacheDir.toString() + File.separator + folder)
            if (!f.exists()) {
                val ret = f.mkdirs()
                if (!ret) {
                    Log.w("StorageUtils", "create file dir " + f.absolutePath + " failed")
                    return null
                }
            }
            return f
        }
        return null
    }

    /**
     * Two levels under the external root, null on unavailable storage or failed mkdirs.
     */
    fun GetExternalCacheDirectory(context: Context, folder1: String, folder2: String): File? {
        val externalCacheDir = context.externalCacheDir
        if (externalCacheDir != null) {
            val f = File(externalCacheDir.toString() + File.separator + folder1 + File.separator + folder2)
            if (!f.exists()) {
                val ret = f.mkdirs()
                if (!ret) {
                    Log.w("StorageUtils", "create file dir " + f.absolutePath + " failed")
                    return null
                }
            }
            return f
        }
        return null
    }

    /**
     * Three levels under the external root, with the same two null cases.
     */
    fun GetExternalCacheDirectory(context: Context, folder1: String, folder2: String, folder3: String
    ): File? {
        val externalCacheDir = context.externalCacheDir
        if (externalCacheDir != null) {
            val f = File(externalCacheDir.toString() + File.separator + folder1 + File.separator +
                    folder2 + File.separator + folder3)
            if (!f.exists()) {
                val ret = f.mkdirs()
                if (!ret) {
                    Log.w("StorageUtils", "create file dir " + f.absolutePath + " failed")
                    return null
                }
            }
            return f
        }
        return null
    }

    /**
     * Four levels under the external root, with the same two null cases.
     */
    fun GetExternalCacheDirectory(context: Context, folder1: String, folder2: String,
        folder3: String, folder4: String ): File? {
        val externalCacheDir = context.externalCacheDir
        if (externalCacheDir != null) {
            val f = File(externalCacheDir.toString() + File.separator + folder1 + File.separator +
                    folder2 + File.separator + folder3 + File.separator + folder4)
            if (!f.exists()) {
                val ret = f.mkdirs()
                if (!ret) {
                    Log.w("StorageUtils", "create file dir " + f.absolutePath + " failed")
                    return null
                }
            }
            return f
        }
        return null
    }
}

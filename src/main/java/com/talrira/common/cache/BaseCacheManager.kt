/*
 * Gives every cache scope one size-and-clear routine over two roots. Subclasses supply a required
 * internal directory and an optional external one, and getCacheSize and clearCache treat both the
 * same way. clearCache deletes the roots themselves, so subclasses backed by the StorageUtils
 * folder overloads get them recreated on their next getCacheDir call.
 */
package com.talrira.common.cache

import android.content.Context
import android.util.Log

import java.io.File

abstract class BaseCacheManager(val context: Context) {

    /**
     * Sums the file bytes under both roots. For example, 300 bytes internal and 200 external give
     * 500, and a null external root adds nothing.
     */
    fun getCacheSize(): Long {
        var size: Long = 0
        val internalCacheDir = getCacheDir()
        size += folderSize(internalCacheDir)
        Log.v("CacheManager", "getCacheSize:" + internalCacheDir.absolutePath + "," + size)
        val externalCacheDir = getExternalCacheDir()
        if (externalCacheDir != null) {
            val externalSize = folderSize(externalCacheDir)
            size += externalSize
            Log.v("CacheManager", "getCacheSize:" + externalCacheDir.absolutePath + "," + externalSize)
        }
        return size
    }

    /**
     * Internal root first, then external. A null external root is skipped, as in getCacheSize.
     */
    fun clearCache() {
        val internalCacheDir = getCacheDir()
        deleteRecursive(internalCacheDir)
        Log.v("CacheManager", "clearCache:" + internalCacheDir.absolutePath)
        val externalCacheDir = getExternalCacheDir()
        if (externalCacheDir != null) {
            deleteRecursive(externalCacheDir)
            Log.v("CacheManager", "clearCache:" + externalCacheDir.absolutePath)
        }
    }

    /**
     * Depth-first, because File.delete removes a directory only when it is empty. A null listFiles
     * result goes straight to deleting the entry itself.
     */
    private fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            val children = fileOrDirectory.listFiles()
            children?.forEach { child ->
                deleteRecursive(child)
            }
        }
        fileOrDirectory.delete()
    }

    abstract fun getCacheDir(): File

    abstract fun getExternalCacheDir(): File?

    companion object {
        // Adds only the lengths of regular files, recursing into everything else. listFiles
        // returns null for a non-directory or on an I/O error, and that counts as 0. A missing or
        // empty directory therefore reports 0.
        internal fun folderSize(directory: File): Long {
            var length: Long = 0
            val files = directory.listFiles()
            if (files != null) {
                for (file in files) {
                    val fileSize = if (file.isFile) {
                        file.length()
                    } else {
                        folderSize(file)
                    }
                    length += fileSize
                }
            }
            return length
        }
    }
}

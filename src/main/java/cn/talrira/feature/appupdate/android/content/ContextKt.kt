/*
 * Wipes the app's stored user data: on KitKat and later through ActivityManager, and on older
 * releases by recursively deleting each entry in the parent directory of cacheDir.
 */
package cn.talrira.feature.appupdate.android.content

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import java.io.File

fun Context.clearApplicationUserData() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.clearApplicationUserData()
    } else {
        clearApplicationData()

    }
}

private fun Context.clearApplicationData() {
    val cache = cacheDir
    val appDir = File(cache.parent)
    if (appDir.exists()) {
        for (s in appDir.list()) {
            // Entries named "lib" are skipped and kept.
            if ("lib" != s) {
                deleteDir(this, File(appDir, s))
            }
        }
    }
}

/**
 * Deletes depth-first and stops at the first child that fails, returning false and leaving the
 * remaining files in place.
 */
private fun deleteDir(context: Context, dir: File): Boolean {
    if (dir.isDirectory) {
        val children = dir.list()
        for (i in children.indices) {
            val success = deleteDir(context, File(dir, children[i]))
            if (!success) {
                return false
            }
        }
    }// 目录此时为空，可以删除
    return dir.delete()
}

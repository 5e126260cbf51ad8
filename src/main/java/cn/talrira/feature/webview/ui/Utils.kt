/*
 * Launches another installed app from any Context by its package name. If the package has no
 * launch intent, nothing happens, and any exception is logged rather than thrown.
 */
package cn.talrira.feature.webview.ui

import android.content.Context
import android.content.Intent
import android.util.Log

object Utils {
    private const val TAG = "Utils"
    fun Context.openAppByPkgName(pkgName: String) {
        try {
            val launchIntentForPackage = packageManager.getLaunchIntentForPackage(pkgName)
            if (launchIntentForPackage != null) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the receiver may be a Context that is
                // not an Activity.
                launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(launchIntentForPackage)
            }
        } catch (e: Exception) {
            Log.e(TAG, "openAppByPkgName error:" + e.message, e)
        }
    }
}

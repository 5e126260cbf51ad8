/*
 * Decides whether local data should be wiped by checking for a marker file under external storage,
 * opens the clear-data screen, and runs an action only when write-storage permission is already
 * held. The three functions are independent and share no state, so callers choose the order; the
 * request code constant is there for callers to pass to the permission check.
 */
package com.talrira.feature.appupdate

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.talrira.feature.appupdate.ClearDataActivity
import java.io.File

object AppUpdateContext2 {
    // 新安装apk需要清空本地数据
    fun needClearData(context: Context): Boolean {
        // The marker path is the external storage root, then a folder named after the package,
        // then ".version"; for example package a.b gives <root>/a.b/.version, and data counts as
        // needing a wipe whenever that file is absent.
        val data = Environment.getExternalStorageDirectory()
        val versionFile = File(data, context.packageName + "/.version")
        Log.i("AppUpdateContext2", versionFile.absolutePath)
        return !versionFile.exists()
    }

    fun showClearDataActivity(context: Context) {
        val intent = Intent(context, ClearDataActivity::class.java)
        // Starting an activity from a non-Activity context needs NEW_TASK, so the flag is added
        // only in that case.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }


    fun checkClearDataPermission(thisActivity: Activity, requestCode: Int, action: (() -> Unit)?) {
        // 申请这个权限
        if (ContextCompat.checkSelfPermission(thisActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(thisActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Both branches send the same request; the outcome arrives in the activity's
                // onRequestPermissionsResult under requestCode, and action is not run from here
                // after a grant.
                ActivityCompat.requestPermissions(thisActivity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        requestCode)
            } else {
                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(thisActivity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        requestCode)
            }
        } else {
            // The action runs synchronously only when the permission was already granted at call
            // time; a null action makes the call a no-op.
            action?.invoke()
        }
    }

    const val PERMISSIONS_REQUEST_APP_UPDATE_CLEAR_DATA = 1000
}

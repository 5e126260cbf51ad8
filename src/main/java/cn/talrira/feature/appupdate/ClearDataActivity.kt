package cn.talrira.feature.appupdate

import android.app.Activity
import android.os.Bundle
import android.os.Environment
import android.util.Log

import cn.talrira.feature.appupdate.android.content.clearApplicationUserData

import java.io.File

/**
 * Wipes the data a previous install left, after writing the install marker
 * ("<external storage>/<packageName>/.version") so the next start does not wipe again.
 */
class ClearDataActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val versionFile = File(Environment.getExternalStorageDirectory(), "$packageName/.version")
            versionFile.parentFile?.mkdirs()
            versionFile.writeText(packageManager.getPackageInfo(packageName, 0).versionName ?: "")
        } catch (e: Exception) {
            Log.e("ClearDataActivity", e.message, e)
        }
        clearApplicationUserData()
        finish()
    }
}

package com.talrira.feature.appupdate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.content.FileProvider

import java.io.File

/**
 * Hands a downloaded APK to the system package installer.
 */
class InstallApkUtil {

    companion object {
        private const val TAG = "InstallApkUtil"

        /**
         * From Android N the file is shared through the app's FileProvider; apkUrl is the address
         * the package was downloaded from and is only logged.
         */
        @JvmStatic
        fun installAPk(context: Context, apk: File, apkUrl: String?) {
            Log.i(TAG, "install ${apk.absolutePath} from $apkUrl")
            val install = Intent(Intent.ACTION_VIEW)
            val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context, context.applicationContext.packageName + ".FileProvider", apk)
            } else {
                Uri.fromFile(apk)
            }
            install.setDataAndType(uri, "application/vnd.android.package-archive")
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(install)
        }
    }
}

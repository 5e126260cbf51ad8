/*
 * Shows a confirmation dialog that cannot be cancelled, for installing a downloaded package, and
 * reports the outcome by broadcast. The launching intent must carry a serialized
 * AppstoreApplicationInfo under "app" and a file path under "file". Confirming registers an
 * IAppInstall callback through AppstoreUtils.afterInstallApp and then hands the file to
 * CallOtherOpenFile. Success or failure then shows a toast, sends the matching broadcast and
 * finishes the activity. Cancelling shows the failure toast, sends a failure broadcast with a
 * fixed message and finishes.
 */
package com.talrira.feature.appstore.nativeapp

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.talrira.feature.appstore.IAppInstall
import com.talrira.feature.appstore.AppstoreUtils
import com.talrira.feature.appstore.bean.AppstoreApplicationInfo
import com.talrira.feature.appstore.broadcastInstallApkFailed
import com.talrira.feature.appstore.broadcastInstallApkSuccess
import com.talrira.im.utils.CallOtherOpenFile

class AppStoreInstallApkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.talrira.feature.appstore.R.layout.appstore_install_apk_activity)
        // The cast throws if the "app" extra is missing or is not an AppstoreApplicationInfo, so
        // every launcher must supply it, as startAppStoreInstallApkActivity does.
        val app = intent.getSerializableExtra("app") as AppstoreApplicationInfo
        // A missing "file" extra becomes an empty string, which is still passed to openFile and to
        // the success broadcast.
        val file = intent.getStringExtra("file") ?: ""
        // Captured so the anonymous listeners below refer to the activity rather than to the
        // builder or the listener object.
        val context = this@AppStoreInstallApkActivity
        AlertDialog.Builder(this).apply {
            setTitle(getString(com.talrira.feature.appstore.R.string.appstore_download_tip_title))
            setMessage(getString(com.talrira.feature.appstore.R.string.appstore_download_tip_message))
            // Back presses and outside taps cannot dismiss the dialog, so it only closes through
            // one of the two buttons, and each button leads to a broadcast.
            setCancelable(false)
            setPositiveButton(getString(com.talrira.feature.appstore.R.string.appstore_button_confirm), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    /*
                     *安装安卓APP处理
                     */
                    AppstoreUtils.Companion.afterInstallApp(context, app, object : IAppInstall {
                        override fun onSuccess(app: AppstoreApplicationInfo) {
                            Toast.makeText(context, getString(com.talrira.feature.appstore.R.string.appstore_install_success_message), Toast.LENGTH_SHORT).show()
                            // The success broadcast carries the file path, while the failure
                            // broadcast carries the error text instead.
                            context.broadcastInstallApkSuccess(app, file)
                            finish()
                        }

                        override fun onFail(app: AppstoreApplicationInfo, err: String) {
                            Toast.makeText(context, getString(com.talrira.feature.appstore.R.string.appstore_install_failure_message), Toast.LENGTH_SHORT).show()
                            context.broadcastInstallApkFailed(app, err)
                            finish()
                        }
                    })
                    // The install callback is registered before the file is handed off for
                    // opening. The activity stays open until onSuccess or onFail calls finish.
                    CallOtherOpenFile.openFile(context, file)
                }
            })
            setNegativeButton(getString(com.talrira.feature.appstore.R.string.appstore_button_cancel), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    Toast.makeText(context, getString(com.talrira.feature.appstore.R.string.appstore_install_failure_message), Toast.LENGTH_SHORT).show()
                    // Cancelling reuses the failure broadcast, with a fixed error text rather than
                    // one reported by the installer.
                    context.broadcastInstallApkFailed(app, "安装已取消")
                    finish()
                }
            })
        }.show()
    }
}

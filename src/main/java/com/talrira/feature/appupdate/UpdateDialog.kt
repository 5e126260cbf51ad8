/*
 * Update prompt that shows version, size and notes, restyles itself for Wi‑Fi versus other
 * networks and for forced versus optional updates, and relabels itself as "install" when an APK
 * path saved in preferences points to an existing file. Pressing submit runs onClickSubmit, which
 * needs storage permissions, then (unless silent update is configured) enabled notifications,
 * before doAppUpdate either installs the saved APK or starts DownloadService and notifies the
 * callback. Permission results and returns from settings screens both call onClickSubmit again, so
 * the checks repeat until they pass or the user stops. All displayed data comes from fields set in
 * newInstance.
 */
package com.talrira.feature.appupdate

import android.Manifest
import android.annotation.TargetApi
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil
import cn.talrira.util.BuildConfigUtil
import com.talrira.common.preference.PreferenceHelper
import com.talrira.im.utils.DialogWithYesOrNoUtils
import java.io.File

/**
 * Update prompt; fields are set only through newInstance, so they are lost if the system recreates
 * the fragment; onCreate then closes the dialog.
 */
class UpdateDialog : DialogFragment() {
    private var version: String? = null
    private var size: String? = null
    private var content: String? = null
    private var downloadUrl: String? = null
    private var isForceUpdate: Boolean = false//强制升级
    /**
     * Read once when the fragment is constructed; when true, the notification check in
     * onClickSubmit is skipped.
     */
    private val isSilenceUpdate = BuildConfigUtil.getBoolean("updateAppSilence",false)//静默升级


    /**
     * Gets onCancel from the close button and onDownLoad after a download is started; null means
     * nobody is told.
     */
    private var callBack: CheckCallBack? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置styl改变主题样式
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.HalfTransparentDialog)
        if (savedInstanceState != null) dismiss()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // A build flag picks between two layouts, so both must contain every view id looked up
        // below.
        val layoutId: Int = if (BuildConfigUtil.getBoolean("style_bjsw", false)) {
            R.layout.view_update_dialog_sw
        } else {
            R.layout.view_update_dialog
        }
        val view = inflater.inflate(layoutId, container)
        val versionName = view.findViewById<View>(R.id.appupdate_verson_name) as TextView
        val versionSize = view.findViewById<View>(R.id.appupdate_version_size) as TextView
        val versionMeto = view.findViewById<TextView>(R.id.appupdate_version_meto)
        val versionNetText = view.findViewById<View>(R.id.appupdate_version_net_text) as TextView
        val versionFocusText = view.findViewById<View>(R.id.appupdate_version_focus_text) as TextView
        val submit = view.findViewById<Button>(R.id.update_submit)
        val updateTitle = view.findViewById<TextView>(R.id.update_title)
        val versionCancel = view.findViewById<ImageView>(R.id.appupdate_version_cancel)


        versionName.text = version
        versionSize.text = size
        versionMeto.text = content
        //可以滚动
        versionMeto.movementMethod = ScrollingMovementMethod.getInstance()

        //wifi状态下无提示
        if (isWifi(context!!)) {
            // Only an active Wi‑Fi network hides the warning; any other network, or none, shows it
            // and swaps the submit background.
            versionNetText.visibility = View.GONE
        } else {
            versionNetText.visibility = View.VISIBLE
            versionNetText.text = resources.getString(R.string.update_net_text)
            versionFocusText.setTextColor(Color.parseColor("#ffff8800"))
            submit.background = ContextCompat.getDrawable(context!!, R.drawable.update_submit_nowifi_selector)
        }

        //强制升级无取消按钮和非wifi重要提示
        if (isForceUpdate) {
            // Forced updates hide the close button and show the focus text instead, leaving submit
            // as the only way forward.
            versionCancel.visibility = View.GONE
            versionFocusText.text = resources.getString(R.string.update_focus_text)
        } else {
            versionFocusText.visibility = View.GONE
            // Optional updates tell the callback about the cancel before the dialog closes.
            versionCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (callBack != null) {
                        callBack!!.onCancel()
                    }
                    dismiss()
                    if (isForceUpdate) {
                        dismiss()
                    }
                }

            })
        }

        submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickSubmit()
            }
        })


        // Back presses and outside touches cannot close the dialog, so it can only be closed with
        // the close button or by code.
        setCancelable(false)

        // A ready APK overrides the network warning set above and relabels title and button;
        // submit then reaches the install path of doAppUpdate.
        if (getNewApk() != null) {
            versionNetText.visibility = View.GONE
            submit.text = resources.getText(R.string.appupdate_submit_install_apk)
            updateTitle.text = resources.getText(R.string.appupdate_title_apk_ready)
        }

        return view

    }

    companion object {
        const val INSTALL_PACKAGES_REQUEST_CODE = 1000
        const val GET_UNKNOWN_APP_SOURCES = 1001

        @JvmStatic
        fun newInstance(version: String, size: String, content: String?, downloadUrl: String,
                        isForceUpdate: Boolean, callBack: CheckCallBack?): UpdateDialog {

            //版本更新，不需要有空格，这里做一次检查
            val trimmedContent = (content ?: "").replace("\n  ", "\n").replace("\n ", "\n");
            val fragment = UpdateDialog()
            fragment.version = version
            fragment.size = size
            fragment.content = trimmedContent
            fragment.downloadUrl = downloadUrl
            fragment.isForceUpdate = isForceUpdate
            fragment.callBack = callBack
            return fragment
        }

        /**
         * Success means startService returned a component name; a null url, a null context or a
         * null return all fall through to the failure toast.
         */
        fun goToDownload(context: Context?, downloadUrl: String?, showToast: Boolean = false) {
            var name: ComponentName? = null
            if (downloadUrl != null) {
                context?.let {
                    if(showToast) Toast.makeText(context, context.getString(R.string.appupdate_str_downloading), Toast.LENGTH_SHORT).show()
                    val intent = Intent(context.applicationContext, DownloadService::class.java)
                    intent.putExtra("url", downloadUrl)
                    name = context.startService(intent)
                }
                if (name != null) {
                    return
                }
            }
            Toast.makeText(context, context?.getString(R.string.appupdate_str_downloadfailed), Toast.LENGTH_SHORT).show()
        }

        private fun isWifi(mContext: Context): Boolean {
            val connectivityManager = mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetInfo = connectivityManager.activeNetworkInfo
            // False when there is no active network at all.
            return activeNetInfo != null && activeNetInfo.type == ConnectivityManager.TYPE_WIFI
        }
    }

    private fun onClickSubmit() {
        // Continues only when this call returns true; a result under INSTALL_PACKAGES_REQUEST_CODE
        // comes back through onRequestPermissionsResult, which calls this method again on a grant.
        if (PermissionCheckUtil.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), INSTALL_PACKAGES_REQUEST_CODE)) {
            //开关检测
            if(!isSilenceUpdate){
                // With notifications off, a confirm dialog offers the settings screen, and the
                // return stops the update until onActivityResult runs this method again.
                if (!isNotifyEnabled(context!!)) {
                    //权限计算
                    DialogWithYesOrNoUtils.getInstance().showSaveDialog(context!!, "下载更新需要通知栏显示权限", "请前往设置页面开启", "转至设置", "取消", object : DialogWithYesOrNoUtils.SaveDialogCallBack {
                        override fun confirm() {
                            requestNotifyPermission(context!!)
                        }

                        override fun cancel() {}
                    })
                    return
                }
            }
            doAppUpdate(context!!,downloadUrl)
        }

    }

    /**
     * Reads the path stored under the package name plus ".newApkPath"; an empty value or a path
     * whose file no longer exists gives null, so the update is downloaded again.
     */
    fun getNewApk(): File? {
        var newApk: File? = null
        val fileName = PreferenceHelper.getString(context?.packageName + ".newApkPath", "")
        if (fileName != null && !fileName.isEmpty()) {
            newApk = File(fileName)
        }
        if (fileName != null && !fileName.isEmpty() && newApk != null && newApk.exists()) {
            return newApk
        }
        return null
    }

    /**
     * Install wins whenever getNewApk finds a file; otherwise a download starts with the default
     * toast shown.
     */
    fun doAppUpdate(context: Context, apkUrl: String?) {
        val apk = getNewApk()
        if (apk != null) {
            //新版本已经下载
            //安装 apk
            InstallApkUtil.installAPk(context,apk, apkUrl)
        } else {
            //去下载apk
            downloadApk()
        }
    }

    /**
     * Opens the unknown-sources settings for this package; the return arrives in onActivityResult
     * under INSTALL_PERMISS_CODE, and below M nothing happens.
     */
    private fun requestInstallPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val packageURI = Uri.parse("package:${context!!.packageName}")
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
            startActivityForResult(intent, INSTALL_PERMISS_CODE)
        }
    }

    private fun downloadApk(showToast: Boolean = true) {
        goToDownload(context, downloadUrl,showToast)

        // The callback fires after every attempt, including one where the service failed to start,
        // and receives isForceUpdate.
        if (callBack != null) {
            callBack!!.onDownLoad(isForceUpdate)
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the first result is checked, which belongs to the first permission requested,
            // write storage.
            INSTALL_PACKAGES_REQUEST_CODE ->
                if (grantResults.isNotEmpty()
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onClickSubmit()
                }
        }

    }

    /**
     * Both request codes are 10099, so onActivityResult treats a return from either settings
     * screen the same way.
     */
    val INSTALL_PERMISS_CODE = 10099
    private val CHECK_OP_NO_THROW = "checkOpNoThrow"
    private val OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION"
    val NOTIFY_PERMISS_CODE = 10099

    //判断通知栏开关是否打开
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun isNotifyEnabled(context: Context): Boolean {
        // Uses NotificationManagerCompat's app-wide switch, not per-channel settings.
        val manager = NotificationManagerCompat.from(context)
        return manager.areNotificationsEnabled()
    }

    //申请通知栏权限
    fun requestNotifyPermission(context: Context) {
        val localIntent = Intent()
        val sdkVersion = Build.VERSION.SDK_INT
        // O and above pass the package through the platform extra; Lollipop up to O uses the
        // "app_package" and "app_uid" extras; KitKat and older fall back to app details screens.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
        } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP && sdkVersion < Build.VERSION_CODES.O) {
            localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            localIntent.putExtra("app_package", context.packageName)
            localIntent.putExtra("app_uid", context.applicationInfo.uid)
        } else if (sdkVersion == Build.VERSION_CODES.KITKAT) {
            localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            localIntent.addCategory(Intent.CATEGORY_DEFAULT)
            localIntent.data = Uri.parse("package:" + context.packageName)
        } else {
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (sdkVersion >= 9) {
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.data = Uri.fromParts("package", context.packageName, null)
            } else if (sdkVersion <= 8) {
                localIntent.action = Intent.ACTION_VIEW
                localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails")
                localIntent.putExtra("com.android.settings.ApplicationPkgName", context.packageName)
            }
        }
        // The result reaches onActivityResult, which reruns onClickSubmit, so the notification
        // state is checked again after the user comes back.
        startActivityForResult(localIntent, NOTIFY_PERMISS_CODE)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The retry ignores resultCode, because these settings screens report no useful result and
        // the checks inside onClickSubmit decide what happens next.
        if (requestCode == INSTALL_PERMISS_CODE || requestCode == NOTIFY_PERMISS_CODE) {
            onClickSubmit()
        }

    }

    private fun getHasPackageInstallsPermission(): Boolean {
        // Below O no separate install permission exists, so true is returned; otherwise a null
        // context gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true
        }
        return context?.packageManager?.canRequestPackageInstalls() == true
    }
}

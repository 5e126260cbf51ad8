/*
 * Drives the call-dialog setup screen. On create it wires a button that shows the floating caller
 * window with the typed number and fixed sample text, checks overlay permission, and starts
 * PhoneListenService, which onDestroy stops again. The overlay check comes first, and the runtime
 * phone, contacts and call-log permissions that are still missing are requested only once overlays
 * are allowed. When overlays are off, the system overlay settings open, and onActivityResult
 * brings control back to the same check. A denied runtime permission can lead to a dialog that
 * offers the app's details settings page.
 */
package com.talrira.feature.calldialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.talrira.feature.calldialog.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * Request code that marks the round trip to the overlay settings, so onActivityResult re-runs
     * the overlay check only for that result.
     */
    private val REQUEST_DIALOG_PERMISSION = 1001
    /**
     * Runtime permissions asked for once overlays are allowed; addPermissByPermissionList filters
     * out any already granted.
     */
    val permissList =
        arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.PROCESS_OUTGOING_CALLS
        );


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.click.setOnClickListener {
            WindowsListenerDialog.show(
                this,
                binding.edittext.text.toString(),
                "肉牛养殖场",
                "张三(示例科技养殖场_这是一个什么部门)"
            )//模拟来电
        }
        getCanDrawOverlays()
        // Assigning the activity's intent property replaces the launching intent; onDestroy passes
        // this same intent to stopService, so the service is stopped when the activity is
        // destroyed.
        intent = Intent(applicationContext, PhoneListenService::class.java)
        startService(intent)
    }


    fun addPermissByPermissionList(permissions: Array<String>, request: Int) {
        // Below API 23 permissions are granted at install time, so nothing is requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val list = ArrayList<String>()
            for (i in permissions.indices) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        permissions[i]
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    list.add(permissions[i])
                }
            }
            // When every permission is already granted the list is empty and no request is made,
            // so no system prompt appears.
            if (!list.isEmpty()) {
                ActivityCompat.requestPermissions(
                    this, list.toTypedArray(),
                    request
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //判断权限是否已经授予
        var hasPermission = true
        // An empty grantResults, as from a cancelled request, leaves hasPermission true, so no
        // guide dialog is shown.
        var deniedPermission = ""
        for (i in grantResults.indices) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                hasPermission = false
                deniedPermission = permissions[i]
                break
            }
        }
        if (!hasPermission) {
            // The first denied permission name is passed, so the rationale check runs against
            // that one.
            refusePermiss(this, deniedPermission)
        }
    }

    /**
     * The guide dialog appears only when shouldShowRequestPermissionRationale is false for the
     * permission, which after a denial is the case when the user chose not to be asked again; when
     * it is true, nothing happens here.
     */
    fun refusePermiss(context: Activity, permission: String) {
        //当拒绝了授权后，以弹窗的方式引导用户到设置中去进行设置
        if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            AlertDialog.Builder(this)
                .setTitle("操作提示")
                .setMessage("注意：当前缺少必要权限！\n请点击“设置”-“权限”-打开所需权限\n最后点击两次后退按钮，即可返回")
                .setPositiveButton("去授权",
                    DialogInterface.OnClickListener { dialog, which ->
                        val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

                        // The package URI points the details settings screen at this app rather
                        // than at a general list.
                        val uri: Uri = Uri.fromParts("package", context.applicationContext.packageName, null)
                        intent.data = uri
                        context.startActivity(intent)
                    })
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                    Toast.makeText(this@MainActivity, "取消操作", Toast.LENGTH_SHORT)
                        .show()
                })
                .show()
        }
    }


    /**
     * Both branches update tvDesc, but only the allowed branch goes on to runtime permissions,
     * with request code 1, which onRequestPermissionsResult does not check.
     */
    @SuppressLint("SetTextI18n")
    private fun getCanDrawOverlays() {
        //检查悬浮窗权限，已开启则继续申请其余权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(applicationContext)) {
                binding.tvDesc.text = "未开启"
                setCanDrawOverlays()
            } else {
                binding.tvDesc.text = "已开启"
                addPermissByPermissionList(
                    permissList,
                    1
                )
            }
        }
    }

    private fun setCanDrawOverlays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //android8.0至8.1上不指定包名，直接启动悬浮窗权限设置。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.P
            ) {
                startActivityForResult(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION),
                    REQUEST_DIALOG_PERMISSION
                )
            } else {
                // Outside Android 8.0–8.1 the package URI opens this app's own overlay toggle.
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.parse("package:" + this.packageName)
                startActivityForResult(
                    intent,
                    REQUEST_DIALOG_PERMISSION
                )
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        stopService(intent)
    }
    /**
     * The result code is ignored, and the actual permission state is re-checked instead: a granted
     * overlay continues into the runtime requests, while a still-missing one opens the settings
     * screen again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DIALOG_PERMISSION) {
            getCanDrawOverlays()
        }
    }

}

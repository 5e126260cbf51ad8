/*
 * Serves as the hub of the debug screens. Two rows open the device-info and config-info screens,
 * and two rows start micro-app debugging. A QR scan runs in an external capture activity, and its
 * result comes back through onActivityResult. An http(s) result is saved in shared preferences and
 * then forwarded. forwardMicroAppDebugUrl points MicroAppService at the URL's scheme, host and
 * port, then routes to the full URL with debug mode on. The app-list row reuses the saved URL, and
 * if there is none it scans first.
 */
package com.talrira.debug.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import cn.talrira.debug.R
import cn.talrira.debug.databinding.DebugxActivityDebugmainBinding
import cn.talrira.emp.service.microapp.MicroAppService
import cn.talrira.emp.service.microapp.api.MicroRouter
import com.talrira.im.base.BaseActivity
import com.talrira.im.utils.PermissionsUtils
import com.xiaojinzi.component.impl.service.ServiceManager

class DebugMainActivity : BaseActivity() {

    private lateinit var binding: DebugxActivityDebugmainBinding

    companion object {
        /**
         * Used as the request code, not a result code: startScan passes it to
         * startActivityForResult and onActivityResult matches requestCode against it.
         */
        const val RESULT_CODE_QR_SCAN = 0xA1
        /**
         * KEY_MICROAPP_URL names the shared-preferences file, and KEY_MICROAPP_APPLIST_URL is the
         * key inside it that holds the last scanned URL.
         */
        const val KEY_MICROAPP_APPLIST_URL = "MICROAPP_APPLIST_URL"
        const val KEY_MICROAPP_URL = "MICROAPP_URL"
        const val INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result"

        fun start(context: Context?) {
            context?.let {
                val starter = Intent(context, DebugMainActivity::class.java)
                it.startActivity(starter)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debugx_activity_debugmain)
        // Must run after setContentView, because the root view is looked up by id in the layout
        // that call inflated.
        binding = DebugxActivityDebugmainBinding.bind(findViewById(R.id.debugx_activity_debugmain))
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan or a missing result Intent is ignored, so nothing is saved or
        // forwarded.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                RESULT_CODE_QR_SCAN -> {
                    val scanResult = data.getStringExtra(INTENT_EXTRA_KEY_QR_SCAN)!!
                    if (scanResult.startsWith("http://") || scanResult.startsWith("https://")) {
                        // commit writes synchronously, so a later tap on the app-list row reads
                        // this URL through openMicroAppAppList.
                        getSharedPreferences(KEY_MICROAPP_URL, 0).edit().putString(KEY_MICROAPP_APPLIST_URL, scanResult).commit()
                        forwardMicroAppDebugUrl(scanResult)
                    }
                }
            }
        }
    }

    private fun initView() {
        setHeadTitle(getString(R.string.debugx_title_debugmain))
        setTitle(getString(R.string.button_back))
        binding.debugxPortDevice.setOnClickListener {
            //跳转设备信息界面
            DeviceInfoActivity.start(this@DebugMainActivity)
        }
        binding.debugxPortConfig.setOnClickListener {
            ConfigInfoActivity.start(this@DebugMainActivity)
        }

        binding.debugxPortMicroapp.setOnClickListener {
            checkPermissionAndScan()
        }

        binding.debugxPortMicroappApplist.setOnClickListener {
            openMicroAppAppList()
        }

    }

    private fun checkPermissionAndScan() {
        // On API 23 and above the scan starts only from the onGranted callback. Below that, camera
        // permission is granted at install, so the scan starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsUtils.grantCameraPeromissions(this, 1001, object : PermissionsUtils.RequestPermissionsCallBack {
                override fun onRefused() {
                }

                override fun onGranted() {
                    startScan()
                }

                override fun onRequest() {
                }
            })
        } else {
            startScan()
        }
    }

    private fun openMicroAppAppList() {
        var sp = getSharedPreferences(KEY_MICROAPP_URL, 0)
        val url = sp.getString(KEY_MICROAPP_APPLIST_URL, "")
        // A missing or blank saved URL falls back to scanning, and that scan's result is then
        // saved for next time.
        if (url.isNullOrBlank()) {
            checkPermissionAndScan()
        } else {
            forwardMicroAppDebugUrl(url)
        }
    }


    private fun startScan() {
        // Class.forName throws ClassNotFoundException if this capture activity is not on the
        // classpath.
        val clazz = Class.forName("com.talrira.plugins.scancode.zxing.activity.CustomCaptureActivity")
        val intent = Intent(this, clazz)
        intent.action = "com.google.zxing.client.android.SCAN"
        intent.putExtra("scanType", "qrCode") // 设置扫码类型
        intent.putExtra("needResult", true)
        intent.putExtra("title", getString(R.string.debugx_section_microapp))
        // Passing RESULT_CODE_QR_SCAN here is what routes the scan result into the matching branch
        // of onActivityResult.
        ActivityCompat.startActivityForResult(this, intent, RESULT_CODE_QR_SCAN, Bundle())
    }

    private fun forwardMicroAppDebugUrl(url: String) {
        val uri: Uri = Uri.parse(url)
        // scheme://host[:port]
        val baseUrl: String = uri.scheme + "://" + uri.host + (if (uri.port != -1) ":" + uri.port else "")
        val service: MicroAppService? = ServiceManager.get(MicroAppService::class.java)
        // If no MicroAppService is registered, the root URL is left unchanged but the forward
        // below still runs.
        service?.setServerRootUrl(baseUrl)
        var settings: Map<String, Any> = HashMap()
        (settings as HashMap<String,Any>)["microAppDebugMode"] = true
        // The router receives the full scanned URL, while the service above got only its base.
        MicroRouter.with(this)
            .url(url)
            .settings(settings)
            .forward()
    }
}

package com.talrira.feature.webview

import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.talrira.feature.webview.CordovaWebViewActivityVariant
import cn.talrira.jsapi.plugin.common.IWebViewTitleBarDelegate
import cn.talrira.org.apache.cordova.ICordovaWebViewInstance
import cn.talrira.watermarkview.WaterMarkView
import com.talrira.app.bean.AppConfigInfo
import com.talrira.bluetooth.iBeaconClass
import com.talrira.business.BusinessContext
import com.talrira.business.jsapi.JsapiManager
import com.talrira.business.watermark.generateWaterMarkText
import com.talrira.im.utils.ToastUtils
import com.talrira.im.view.LoadDialogFragment
import com.talrira.jsapi.IJSApiPlugin
import com.talrira.plugins.PluginsContext
import com.talrira.util.MyFileBean
import com.talrira.util.ShareFileMessage
import com.talrira.util.YunpanFiles
import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.Timer
import java.util.UUID
import org.apache.cordova.CordovaWebViewEngine
import org.apache.cordova.engine.MySystemWebViewEngine
import org.json.JSONObject

open class CordovaWebViewActivity : CordovaWebViewActivityVariant(), View.OnClickListener,
    CordovaWindowManager.ClickListener, IWebViewTitleBarDelegate, ICordovaWebViewInstance {
    lateinit var webview_close: TextView
    lateinit var webview_menu: LinearLayout
    lateinit var webview_back: LinearLayout
    var webview_title: TextView? = null
    lateinit var webview_menu_icon: ImageView
    lateinit var webview_menu_text: TextView
    lateinit var mActivity: Activity
    internal var mWebviewErrorCount = 0
    lateinit var mWebviewErrorView: ImageView
    lateinit var config: AppConfigInfo
    private var mExitTime: Long = 0

    var myfileid: String? = null

    var yunpanFileid: String? = null

    //是否需要从头开始调试h5
    private var needToDebug: Boolean = false

    private val webview_header: ConstraintLayout
        get() = binding.webviewWebviewHeader.webviewHeader

    //js传递的参数
    var tmpParams: JSONObject? = null

    var myFileBean: MyFileBean? = null
    var yunpanFilesBean: YunpanFiles? = null

    lateinit var file: File

    //是否点击其他地方取消加载，默认否
    var canNotLoadingCancel: Boolean = false
    var mustFinished: Boolean = false
    var mustLoadingKeep: Boolean = false
    var isLoadShowing: Boolean = false
    var isSearch: Boolean = false
    var mWHeight: Int = 0
    var isH5TextSizeSolid: Boolean = false
    private var isDownloadFile: Boolean = false
    private var isLoadingTopPage: Boolean = false

    var userName: String? = null
    var userId: String? = null

    private var instanceId: String = UUID.randomUUID().toString()
    var mBluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    var isFullScreen = false
    var uuids = arrayListOf<String>()

    private val WINDOW_OPEN_TYPE_NATIVEAPP = 2

    private var customView: View? = null
    private var fullscreenContainer: FrameLayout? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    var fTitleColor: String? = ""
    private var list: MutableList<ShareFileMessage> = arrayListOf()

    /**
     * Message 0 records a finished cloud-drive download; yunpanFilesBean and file must both be set
     * before it is sent, otherwise the handler throws and the exception is only printed.
     */
    private val uiHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                try {
                    val pluginsContext = PluginsContext.instance
                    val bean = MyFileBean()
                    bean.id = yunpanFilesBean!!.id
                    bean.localPath = file.path
                    bean.name = yunpanFilesBean!!.name
                    bean.size = yunpanFilesBean!!.bytes
                    // Download time is stamped when the message is handled, not when the transfer
                    // finished.
                    bean.time = System.currentTimeMillis()
                    bean.type = yunpanFilesBean!!.type
                    pluginsContext.saveDownloadFile(bean)

                    val webview_download_success =
                        getString(R.string.webview_download_success)
                    ToastUtils.show(webview_download_success)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    var hascollect: Boolean? = false
    var appid: String? = ""
    var apptype: String? = ""
    var appVersion: String? = ""

    private var from: String? = null

    var mResponseImgPermissioin = true

    private var plugins = arrayListOf<IJSApiPlugin>()

    private var loadDialogFragment: LoadDialogFragment? = null

    private var jsapiManager = JsapiManager.getInstance()

    /**
     * Captured during construction, before onCreate, so it holds the orientation the activity
     * started with rather than one set later by the page.
     */
    private var mRequestedOrientation = requestedOrientation

    private var downloadUrlOld: String = ""

    private val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    /**
     * Identifier of this web view instance, random per construction unless restored from saved
     * state.
     */
    override fun getInstanceId(): String {
        return instanceId
    }

    override fun setInstanceId(instanceId: String) {
        this.instanceId = instanceId
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved before super so the same instance id survives process recreation and callbacks
        // keyed by it can still find this activity.
        outState.putString("instanceId", getInstanceId())
        super.onSaveInstanceState(outState)
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Falls back to an empty string when the bundle has no stored id, replacing the random
        // UUID assigned at construction.
        var callbackId = savedInstanceState.getString("instanceId", "")
        setInstanceId(callbackId)

        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onStart() {
        // Configuration is re-read on every start, so a watermark setting changed while the
        // activity was stopped takes effect on return.
        config = BusinessContext.getAppConfigInfo()
        if (config.isWater_mark) {
            // The module list is comma separated and matched exactly, so "webview" with
            // surrounding spaces would not enable the watermark.
            var list = config.water_mark_module?.split(",")
            if (list?.contains("webview") == true) {
                addWaterMarkView(generateWaterMarkText(config))
            }
        }
        super.onStart()
    }

    private fun addWaterMarkView(text: String) {
        val rootLayout = findViewById<ViewGroup>(R.id.cordova_webview_root)
        val waterMaskWebView = findViewById<View>(R.id.cordova_webview_water_mark)

        // The watermark view is optional in the layout; when it is absent nothing is shown and no
        // error is raised.
        if (waterMaskWebView != null) {
            waterMaskWebView.visibility = View.VISIBLE
            WaterMarkView.setText(waterMaskWebView, text)
        }
    }

    override fun init() {
        appView = makeWebView()

        // An already initialized web view is reused without calling init again, but onCordovaInit
        // still runs for its plugin manager.
        if (!appView.isInitialized) {
            val cordovaInterface = cordovaInterface
            appView.init(cordovaInterface, pluginEntries, preferences)
        }

        cordovaInterface.onCordovaInit(appView.pluginManager)

        // Wire the hardware volume controls to control media if desired.
        var volumePref = preferences.getString("DefaultVolumeStream", "")
        // Compared in English locale so lowercasing is not affected by locale rules such as the
        // Turkish dotless i.
        if ("media" == volumePref.lowercase(Locale.ENGLISH)) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC)
        }
    }

    override fun makeWebViewEngine(): CordovaWebViewEngine {
        return MySystemWebViewEngine(webview, preferences)
    }

    var isOA = true

    /**
     * Each scan result is added to mLeDevices and the whole list is re-sorted on every callback,
     * so the list stays strongest-first after each new device.
     */
    private val mLeScanCallback = BluetoothAdapter.LeScanCallback { device, rssi, scanRecord ->
        val iBeacon = iBeaconClass.fromScanData(device, rssi, scanRecord)
        addDevice(iBeacon)
        // strongest signal first
        Collections.sort(mLeDevices) { beacon1, beacon2 -> beacon2.rssi - beacon1.rssi }
    }

    private val mLeDevices = ArrayList<iBeaconClass.iBeacon>()

    private var downloadTimer: Timer? = null

    /**
     * Returns null when there is no context or the current pid is not among the running processes
     * reported by ActivityManager.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }
}

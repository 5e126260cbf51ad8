/*
 * Hosts one web page in a Cordova web view and answers its native requests. onCreate registers
 * with EventBus, sets orientation, creates the JS-API plugins and calls loadWebView, which reads
 * intent or deep-link extras, binds the title bar (initView), configures settings and clients
 * (initData), then loads the URL with added query parameters. Pages call WebViewBridge.send with
 * JSON; doJSRequest routes its cmd to a built-in handler and then to every plugin, and
 * doJSResponse replies through webViewBridgeReady(...) on the UI thread. Deferred results return
 * through onActivityResult, onRequestPermissionsResult and EventBus subscribers, which share
 * tmpParams and storageCallBack; onDestroy undoes the registrations.
 */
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
import cn.talrira.emp.microapp.JSApiServiceImpl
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
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import cn.talrira.android.content.getScreenOriginationConfig
import cn.talrira.android.content.requestedOrientationByScreenOriginationConfig
import cn.talrira.im.common.navigation.isActivityFragment
import com.talrira.common.CommonContext
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.cordova.CordovaContext
import com.talrira.feature.webview.util.AndroidBug5497Workaround
import com.talrira.im.base.MyActivityManager
import com.talrira.im.utils.PermissionsUtils
import com.talrira.util.PathUtil
import java.io.FileInputStream
import kotlinx.coroutines.launch
import org.apache.cordova.engine.MyCordovaWebViewClient
import org.greenrobot.eventbus.EventBus
import unnamed.WebViewContact
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.view.MotionEvent
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import cn.talrira.util.BuildConfigUtil
import com.talrira.im.event.EventManager
import java.net.MalformedURLException
import org.apache.cordova.engine.MySystemWebChromeClient
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.webkit.WebViewClient
import android.widget.Toast
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.getNavigationHost
import org.apache.cordova.engine.SystemWebView
import android.annotation.SuppressLint
import android.content.res.AssetManager
import android.graphics.drawable.Drawable
import android.os.Environment
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.PopupWindow
import com.talrira.adapter.ShareFileAdapter
import com.talrira.business.im.IIMProvider
import com.talrira.im.view.DownUpPopupWindow
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import android.content.Intent
import android.text.TextUtils
import com.talrira.common.IProcessCallback
import com.talrira.plugins.api.ApiUtils
import com.talrira.plugins.api.DownloadFileData
import com.talrira.plugins.api.UploadFileData
import java.util.ArrayList
import org.apache.cordova.CordovaActivity
import org.json.getString
import com.talrira.plugins.pdf.PdfReader
import com.talrira.plugins.synconset.MultiImageChooserActivity
import com.talrira.feature.filemanager.download.HttpDownloader
import com.talrira.im.utils.CallOtherOpenFile
import com.talrira.util.DialogHelper
import com.talrira.util.NetworkInfoUtils
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.useGlideImageEngine
import okhttp3.Call
import okhttp3.Response
import org.json.JSONArray
import unnamed.WebViewContact.Companion.FunctionType.Companion.ERROR
import unnamed.WebViewContact.Companion.FunctionType.Companion.SUCCESS
import unnamed.WebViewContact.Companion.WX_CHECKJSAPI
import unnamed.WebViewContact.Companion.WX_CHOOSE_IMAGE
import unnamed.WebViewContact.Companion.WX_DOWNLOAD_FILEINFO
import unnamed.WebViewContact.Companion.WX_GESTUREUNLOCK_VERIFY
import unnamed.WebViewContact.Companion.callBackType.Companion.ONDOING
import unnamed.WebViewContact.Companion.callBackType.Companion.ONREADY
import android.Manifest
import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil
import com.talrira.bluetooth.ErrBean
import com.talrira.bluetooth.ListBean
import com.talrira.bluetooth.ServiceBean
import com.talrira.plugins.audio.AudioModule
import com.google.gson.Gson
import java.net.URL
import android.view.inputmethod.InputMethodManager
import android.webkit.ValueCallback
import com.talrira.im.event.PluginsEventManager
import com.talrira.plugins.image.ImagePreviewActivity
import com.talrira.feature.webview.util.UriUtils
import com.talrira.feature.webview.util.UriUtilsUltimate
import com.talrira.plugins.file.FileManagerEvent
import com.talrira.plugins.file.FileManagerJSApi
import unnamed.WebViewContact.Companion.CHOOSE_IMAGE_REQUEST
import unnamed.WebViewContact.Companion.EMP_CHOOSE_FILE
import unnamed.WebViewContact.Companion.WX_SCANQRCODE
import android.graphics.Bitmap
import android.provider.MediaStore
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import com.talrira.feature.webview.webapp.isWebAppSingleInstance
import com.talrira.ui.setStatusBarColor
import com.talrira.jsapi.ICallbackContext
import java.lang.ref.WeakReference
import unnamed.WebViewContact.Companion.FunctionType
import unnamed.WebViewContact.Companion.callBackType
import com.talrira.im.utils.FileUtils
import java.net.URLDecoder
import java.util.Date

/**
 * One instance per opened page. It is its own click listener for the title bar, the listener for
 * CordovaWindowManager dialogs, the title bar delegate and the Cordova web view instance. onCreate
 * adds it to CordovaWebViewManager and onDestroy removes it, so the manager's count reflects the
 * pages currently alive.
 */
open class CordovaWebViewActivity : CordovaWebViewActivityVariant(), View.OnClickListener,
    CordovaWindowManager.ClickListener, IWebViewTitleBarDelegate, ICordovaWebViewInstance {
    /**
     * Shown only when the web view can already go back and the page is not a top view; clicking it
     * finishes the activity outright instead of stepping back through history.
     */
    lateinit var webview_close: TextView
    lateinit var webview_menu: LinearLayout
    lateinit var webview_back: LinearLayout
    /**
     * Nullable because initView uses safe calls on it; clicks on the title are routed through
     * onClick, which has no branch for this id.
     */
    var webview_title: TextView? = null
    lateinit var webview_menu_icon: ImageView
    lateinit var webview_menu_text: TextView
    /**
     * Context used for camera permission and code scanning. For a top view hosted as an
     * ActivityFragment it is the current activity from MyActivityManager, otherwise this activity.
     */
    lateinit var mActivity: Activity
    /**
     * Counts onReceivedError calls (except while isDownloadFile is set). Under the default rule
     * the error image appears only once the count is above 2, so the first two failures stay
     * silent.
     */
    internal var mWebviewErrorCount = 0
    /**
     * Error image toggled by onReceivedError on the UI thread and hidden again in onDestroy.
     */
    lateinit var mWebviewErrorView: ImageView
    /**
     * Refreshed from BusinessContext on every onStart, so the menus built later (yunpan and
     * my-file actions) see the latest isYunpan, isMy_file and local-storage flags.
     */
    lateinit var config: AppConfigInfo
    /**
     * Time of the last back press in a top view; confirmExitApp compares against it with a 2000 ms
     * window.
     */
    private var mExitTime: Long = 0

    /**
     * Id from the "myfileid" extra. When set and yunpanFileid is not, the menu button opens the
     * share grid for this local file.
     */
    var myfileid: String? = null

    /**
     * Id from the "yunfileid" extra; onClickMenu checks it before myfileid, so when both are
     * present the yunpan menu wins.
     */
    var yunpanFileid: String? = null

    //是否需要从头开始调试h5
    private var needToDebug: Boolean = false

    /**
     * Read through the view binding on every access, so it is only usable once the layout has been
     * inflated by the base activity.
     */
    private val webview_header: ConstraintLayout
        get() = binding.webviewWebviewHeader.webviewHeader

    //js传递的参数
    var tmpParams: JSONObject? = null

    // What the storage request (code 1004) waiting on the permission dialog goes on with once granted.
    private var storageCallBack: PermissionsUtils.RequestPermissionsCallBack? = null

    /**
     * Looked up by myfileid each time the menu is opened; the share and delete actions dereference
     * it with !!.
     */
    var myFileBean: MyFileBean? = null
    /**
     * Looked up by yunpanFileid when the menu opens; DownloadThread and message 0 of uiHandler
     * both read its url, name, size and type.
     */
    var yunpanFilesBean: YunpanFiles? = null

    /**
     * lateinit: DownloadThread assigns it before posting message 0, and reading it before any
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var file: File

    //是否点击其他地方取消加载，默认否
    var canNotLoadingCancel: Boolean = false
    /**
     * Set when MyCordovaWebViewClient.urlFilter rejects the start URL; onResume then finishes the
     * activity 100 ms later instead of showing the page.
     */
    var mustFinished: Boolean = false
    /**
     * Taken from the "mustLoadingKeep" or "mustloadingkeep" query parameter in getSettingFromUrl;
     * unchanged when neither spelling is in the URL.
     */
    var mustLoadingKeep: Boolean = false
    /**
     * True between doLoadingDialogShow and doLoadingDialogDismiss. onResume requests the dialog
     * again while it is true, and doLoadingDialogDismiss returns early while it is false, so
     * repeated dismissals do nothing.
     */
    var isLoadShowing: Boolean = false
    /** 添加设备 */
    var isSearch: Boolean = false
    /**
     * Value of the "wHeight" intent extra, 0 when absent.
     */
    var mWHeight: Int = 0
    /**
     * From the "isH5TextSizeSolid" extra; when true initData pins text zoom at 100 so the page
     * ignores the system font scale.
     */
    var isH5TextSizeSolid: Boolean = false//是否固定h5字体大小
    /**
     * While true onReceivedError returns immediately, so errors raised during a file download
     * neither count nor show the error image.
     */
    private var isDownloadFile: Boolean = false
    /**
     * Flag with a public getter and setter for other components; initData resets it to false for
     * every newly configured page.
     */
    private var isLoadingTopPage: Boolean = false

    /**
     * From the "userName" extra, set only by the startActivity overload that takes a user name and
     * id.
     */
    var userName: String? = null
    var userId: String? = null

    /**
     * Random UUID identifying this page. Loading-dialog and unlock-failure events carry an id and
     * are ignored unless it matches; it is saved in onSaveInstanceState and restored in onCreate
     * so a recreated activity keeps matching.
     */
    override var instanceId: String? = UUID.randomUUID().toString()
    /**
     * 蓝牙
     */
    var mBluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    /**
     * Starts false, is overwritten by the "isFullScreen" extra and then by an
     * isFullScreen/isfullscreen/isFullscreen query parameter. When true initView hides the title
     * bar and, on Android P and later, lets the window extend into the display cutout.
     */
    var isFullScreen = false
    /**
     * Beacon UUID filter rebuilt by the start-discovery command, trimmed and lower-cased (" ABC-1
     * " becomes "abc-1"); addDevice keeps a newly seen beacon only if its trimmed uuid is in this
     * list.
     */
    var uuids = arrayListOf<String>()

    /**
     * In a window-open request, dataType 2 means data holds a package name to launch rather than
     * page content.
     */
    private val WINDOW_OPEN_TYPE_NATIVEAPP = 2 // 打开类型，原生/应用

    /**
     * The video view a page asked to show fullscreen; non-null exactly while the fullscreen
     * overlay is up, which is what onBackPressed and showCustomView test.
     */
    private var customView: View? = null
    /**
     * FullscreenHolder added on top of the decor view for fullscreen video; removed and nulled by
     * hideCustomView.
     */
    private var fullscreenContainer: FrameLayout? = null
    /**
     * Callback handed over with the fullscreen view; hideCustomView calls onCustomViewHidden on it
     * so the page knows the video left fullscreen.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Header colour from the "fTitleColor" query parameter. getSettingFromUrl applies it once and
     * onResume applies it again after the theme colour, so it overrides the theme on every resume.
     */
    var fTitleColor: String? = ""
    /**
     * Entries of the share grid; shareMyFile replaces it with a fresh list before adding entries,
     * so reopening the menu does not duplicate them.
     */
    private var list: MutableList<ShareFileMessage> = arrayListOf()

    /**
     * Message 0 records a finished cloud-drive download; yunpanFilesBean and file must both be set
     * before it is sent, otherwise the handler throws and the exception is only printed.
     * Only what = 0 (download finished) is handled; other messages are ignored.
     */
    private val uiHandler: Handler = @SuppressLint("HandlerLeak")
    /**
     * Created on the thread that builds the activity (the main thread), so its messages run on the
     * main thread where the toast and file opening happen.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                try {
                    // Records the finished download as a local file, using the yunpan bean's id,
                    // name, size and type and the path DownloadThread wrote to, stamped with the
                    // current time.
                    val pluginsContext = PluginsContext.instance
                    val bean = MyFileBean()
                    bean.id = yunpanFilesBean!!.id
                    bean.localPath = file.path
                    bean.name = yunpanFilesBean!!.name
                    bean.size = yunpanFilesBean!!.bytes
                    bean.time = System.currentTimeMillis()
                    bean.type = yunpanFilesBean!!.type
                    pluginsContext.saveDownloadFile(bean)

                    val webview_download_success =
                        getString(R.string.webview_download_success)
                    ToastUtils.show(webview_download_success)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // After the record is saved the file is handed to another app to open; this runs
                // even when saving the record threw, since the try block above only prints its
                // exception.
                file?.let {
                    CallOtherOpenFile.openFile(this@CordovaWebViewActivity, file!!)
                } ?: Toast.makeText(this@CordovaWebViewActivity, "文件下载失败!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Collect state of the page; updateCollect in the view model runs after load for logged-in
     * users.
     */
    var hascollect: Boolean? = false
    /**
     * From the "appid" extra. When non-empty, loadWebView calls saveh5state with 6 and onDestroy
     * with 7, so the pair brackets the page's lifetime.
     */
    var appid: String? = ""
    var apptype: String? = ""
    var appVersion: String? = ""

    /**
     * Origin of the launch, from the "from" extra or deep-link parameter. "notification" combined
     * with being the task root makes finish launch the app's own entry activity.
     */
    private var from: String? = null

    /**
     * While false, the next permission result of any request code continues the pending image
     * choice with tmpParams and skips all other permission handling, then resets this to true.
     */
    var mResponseImgPermission = true

    /**
     * Handlers obtained from jsapiManager in onCreate. Each one receives onCreate, every JS
     * request, every permission result and onDestroy, after which the list is cleared.
     */
    private var plugins = arrayListOf<IJSApiPlugin>()

    /**
     * Loading fragment currently placed in frame_layout_loading; replaced on each show and nulled
     * on dismiss.
     */
    private var loadDialogFragment: LoadDialogFragment? = null//loading的dialogfragment

    /**
     * Replaced in onCreate by the manager returned from CordovaContext.registerPlugins, which also
     * supplies the injected script list used by injectJSLibrary.
     */
    private var jsapiManager = JsapiManager.instance

    /**
     * Orientation saved when fullscreen video starts and restored when it ends; the initial value
     * is read when the activity object is constructed.
     */
    private var mRequestedOrientation = requestedOrientation

    var downloadUrlOld: String? = ""

    /** Set while the download listener handles a page download, cleared when the next page starts. */
    var downloadFile = false

    /**
     * Match-parent layout params reused for both the fullscreen container and the video view
     * inside it.
     */
    private val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    /**
     * Non-null view of instanceId: a null id reads as the empty string, which is also the fallback
     * used when restoring state.
     */
    @JvmName("instanceIdValue")
    fun getInstanceId(): String {
        return instanceId ?: ""
    }

    /**
     * Both explicit accessors share the JVM name instanceIdValue; their signatures differ (no
     * argument versus one String), so they do not collide with each other or with the overridden
     * property's accessors.
     */
    @JvmName("instanceIdValue")
    fun setInstanceId(instanceId: String) {
        this.instanceId = instanceId
    }

    /**
     * Saving the id lets a recreated activity keep answering events that still carry the old
     * instance id.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("instanceId", getInstanceId())
        super.onSaveInstanceState(outState)
    }


    /**
     * A bundle without the key restores the empty string, not a fresh UUID.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        var callbackId = savedInstanceState.getString("instanceId", "")
        setInstanceId(callbackId)

        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * The watermark is added only when watermarks are on and water_mark_module lists "webview" as
     * a whole comma-separated entry: "im,webview" shows it, "webviews" does not. Running in
     * onStart re-applies text generated from the current config each time the page becomes
     * visible.
     */
    override fun onStart() {
        config = BusinessContext.getAppConfigInfo()
        if (config.isWater_mark) {
            var list = config.water_mark_module?.split(",")
            if (list?.contains("webview") == true) {
                addWaterMarkView(generateWaterMarkText(config))
            }
        }
        super.onStart()
    }

    /**
     * Only reveals and fills a watermark view already present in the layout; when
     * cordova_webview_water_mark is missing nothing happens.
     */
    private fun addWaterMarkView(text: String) {
        val rootLayout = findViewById<ViewGroup>(R.id.cordova_webview_root)
        val waterMaskWebView = findViewById<View>(R.id.cordova_webview_water_mark)

        if (waterMaskWebView != null) {
            waterMaskWebView.visibility = View.VISIBLE
            WaterMarkView.setText(waterMaskWebView, text)
        }
    }

    /**
     * Creates the Cordova web view over the SystemWebView bound in initView and initializes it
     * only if that has not been done, then hands the plugin manager to the Cordova interface. A
     * "DefaultVolumeStream" preference of "media" in any case, for example "Media", routes the
     * hardware volume keys to the music stream.
     */
    override fun init() {
        appView = makeWebView()

        if (!appView.isInitialized) {
            val cordovaInterface = cordovaInterface
            appView.init(cordovaInterface, pluginEntries, preferences)
        }

        cordovaInterface.onCordovaInit(appView.pluginManager)

        // Wire the hardware volume controls to control media if desired.
        var volumePref = preferences.getString("DefaultVolumeStream", "")
        if ("media" == volumePref.lowercase(Locale.ENGLISH)) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC)
        }
    }

    /**
     * Wraps the existing webview field rather than creating a new view, so initView must have
     * bound it before init() runs; initData calls init() only after applying its settings.
     */
    override fun makeWebViewEngine(): CordovaWebViewEngine {
        return MySystemWebViewEngine(webview, preferences)
    }

    /**
     * From the "isOA" extra, default true. When false, addQueryParams adds no token or orgid and
     * injectJSLibrary returns without injecting.
     */
    var isOA = true

    /**
     * Called on a Bluetooth thread for every advertisement. Each result is merged into mLeDevices
     * under the list's lock and the list is re-sorted by descending RSSI, so a beacon at -50 sorts
     * before one at -70.
     */
    private val mLeScanCallback = BluetoothAdapter.LeScanCallback { device, rssi, scanRecord ->
        val iBeacon = iBeaconClass.fromScanData(device, rssi, scanRecord)
        synchronized(mLeDevices) {
            addDevice(iBeacon)
            // strongest signal first
            Collections.sort(mLeDevices) { beacon1, beacon2 -> beacon2.rssi - beacon1.rssi }
        }
    }

    /**
     * Touched both by the scan callback and by request handlers that run on other threads, so
     * every access in this class is wrapped in synchronized(mLeDevices).
     */
    private val mLeDevices = ArrayList<iBeaconClass.iBeacon>()

    var downloadTimer: Timer? = null

    /**
     * Finds this process's name by matching its pid among the running app processes; returns null
     * for a null context or when no entry matches.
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
    /**
     * Order matters: the WebView data directory is chosen before any web view exists, the instance
     * id is fixed before plugins and events use it, plugins get onCreate before the page loads,
     * and the activity is registered in CordovaWebViewManager last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Android P each process needs its own WebView data directory. The main process's
        // name equals the package name, so only secondary processes (for example "pkg:web") get a
        // suffix, and this must happen before any WebView is created in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String? = getProcessName(this)
            val packageName: String = this.packageName
            if ((processName != null) && (processName.isNotEmpty()) && (packageName != processName)) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        // onRestoreInstanceState is called explicitly because the framework only calls it after
        // onStart, which is too late for the plugins and events set up below.
        if (savedInstanceState == null) instanceId = UUID.randomUUID().toString()
        else onRestoreInstanceState(savedInstanceState)

        Log.i(TAG, "(instanceId=${instanceId})onCreate:isActivityFragment=${isActivityFragment()}")
        // Needed for the @Subscribe handlers below; onDestroy unregisters only if still
        // registered.
        EventBus.getDefault().register(this)

        // Stores the theme colour as a hex string for Cordova's status bar preference; %06X pads
        // to at least six hex digits, so 0x1E88E5 becomes "#1E88E5".
        BusinessContext.theme.getThemeColor(this)?.apply {
            this@CordovaWebViewActivity.preferences.set("StatusBarBackgroundColor", String.format("#%06X", this))
        }
        // A "portrait" screen config follows the sensor when web view rotation is enabled and is
        // locked to portrait otherwise; any other config is applied by
        // requestedOrientationByScreenOriginationConfig.
        if (getScreenOriginationConfig() == "portrait") {
            requestedOrientation = if (CordovaContext.instance.webviewRotateEnable()) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else requestedOrientationByScreenOriginationConfig()
        // Plugins are registered against this activity and instantiated before loadWebView, so
        // their onCreate runs before the first page request can reach them.
        this.jsapiManager = CordovaContext.instance.registerPlugins(this, this.jsapiManager)
        this.plugins = this.jsapiManager.getPluginHandlersImpl(this)
        this.plugins?.forEach {
            it.onCreate(this,savedInstanceState)
        }
        loadWebView()


        // The keyboard-resize workaround is applied only when this is a real activity, not when it
        // is hosted inside an ActivityFragment.
        if (!isActivityFragment()) AndroidBug5497Workaround.assistActivity(this)

        CordovaWebViewManager.add(this)
    }
    /**
     * Asks for location permissions with request code 1003 and no callback;
     * onRequestPermissionsResult has no own branch for 1003 and only forwards it to the plugins.
     */
    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsUtils.grantLocationPeromissions(this, 1003, null)
        }
    }

    /**
     * Drops every parameter whose name equals the given one. "a?x=1&empParams=false&y=2" with
     * "empParams" gives "a?x=1&y=2", and "a?empParams=0" gives "a" because the "?" is only
     * re-added when some parameter remains.
     */
    fun removeURLParameter(url: String, parameter: String): String {
        val urlParts = url.split("?")
        var result = urlParts[0]

        if (urlParts.size >= 2) {
            val parameterPrefix = "$parameter="
            val urlParams = urlParts[1].split("&")
            val updatedParams = mutableListOf<String>()

            // lastIndexOf(prefix, 0) searches only position 0, so it is a starts-with test:
            // "empParams=1" is removed while "xempParams=1" is kept.
            urlParams.forEach { param ->
                if (param.lastIndexOf(parameterPrefix, 0) == -1) {
                    updatedParams.add(param)
                }
            }

            // Without surviving parameters the result stays the bare path before the "?".
            if (updatedParams.size > 0) {
                result += "?"
            }

            var index = 0
            updatedParams.forEach { param ->
                result += param

                // Pre-increment puts "&" between parameters only, never after the last one.
                if (++index < updatedParams.size) {
                    result += "&"
                }
            }
        }

        return result
    }


    fun addQueryParams(url: String): String {
        Log.i(TAG,"addQueryParams(),url:$url")
        val uri = Uri.parse(url)
        val queryNames = uri.queryParameterNames
        val newBuilder = uri.buildUpon()
        // Absent empParams counts as true; Uri.getBooleanQueryParameter returns false only for
        // "false" or "0", compared without case.
        val empParams = uri.getBooleanQueryParameter("empParams", true)
        if (isOA && empParams) {
            if (!queryNames.contains("usertoken")) {
                val tokenInfo = WebViewContext.instance.getTokenInfo()
                val token = tokenInfo.userToken
                // The token comes from WebViewContext at load time; a URL that already has
                // usertoken keeps its own value.
                newBuilder.appendQueryParameter("usertoken", token)
            }

            if (!queryNames.contains("orgid")) {
                val preference = AppPreferenceHelper()
                val orgid = preference.getString("CurrentUserDeptId", "")
                // The preference default is "", so an org id parameter is still appended, possibly
                // empty.
                if (orgid != null) {
                    newBuilder.appendQueryParameter("orgid", orgid)
                }
            }
        }

        if (!queryNames.contains("skin") && empParams) {
            // Skin is "white" when the white theme is on, the theme colour name when theming is
            // used otherwise, and "blue" when theming is off; the parameter value is always
            // prefixed with "theme-wh".
            val skinName = if (PluginsContext.instance.isUseTheme()) {
                val commonCheckApiCallback = CommonContext.getCommonCheckApiCallback()
                when (commonCheckApiCallback.isUseThemeWhite()) {
                    true -> "white"
                    else -> PluginsContext.instance.getThemeColorName()
                }
            } else "blue"
            newBuilder.appendQueryParameter("skin", "theme-wh$skinName")
        }
        var result = newBuilder.build().toString()

        // Checked against the original names, so the marker is removed only when the incoming URL
        // carried it.
        if(queryNames.contains("empParams")){
            result = removeURLParameter(result, "empParams")
        }

        Log.i(TAG,"addQueryParams(),newUrl:$result")


        // With empParams off the cleaned URL replaces myurl, so later plugin requests compute
        // their domain and share messages use the cleaned form.
        if (!empParams) myurl = result
        return result
    }

    /**
     * Reads per-page display options from the URL. Each option is looked up under the first
     * spelling found in the URL text, and a missing or unparsable boolean keeps the current value:
     * "…?isfullscreen=1" sets isFullScreen to true.
     */
    fun getSettingFromUrl(url: String?) {
        if (url == null || url.isEmpty()) return
        val uri = Uri.parse(url)
        if (url.contains("isFullScreen")) {
            isFullScreen = uri.getBooleanQueryParameter("isFullScreen", isFullScreen)
        } else if (url.contains("isfullscreen")) {
            isFullScreen = uri.getBooleanQueryParameter("isfullscreen", isFullScreen)
        } else if (url.contains("isFullscreen")) {
            isFullScreen = uri.getBooleanQueryParameter("isFullscreen", isFullScreen)
        }
        if (url.contains("fTitleColor")) {
            fTitleColor = uri.getQueryParameter("fTitleColor")
            if (fTitleColor != null && !fTitleColor?.isEmpty()!!) {
                // A value containing letters and no "#" gets one, so "ff0000" becomes "#ff0000". A
                // digits-only value such as "333333" is left as is; Color.parseColor then rejects
                // it and the printed exception leaves the header unchanged.
                if (Regex(".*[a-zA-Z]+.*").containsMatchIn(fTitleColor!!) && !fTitleColor!!.contains("#")) {//包含字母表示的颜色，需要添加“#”符号
                    fTitleColor = "#$fTitleColor"
                }
            }
            if (fTitleColor != null && fTitleColor?.isNotEmpty()!!) {
                try {
                    setHeaderBg(Color.parseColor(fTitleColor))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        if (url.contains("mustLoadingKeep")) {
            mustLoadingKeep = uri.getBooleanQueryParameter("mustLoadingKeep", mustLoadingKeep)
        } else if (url.contains("mustloadingkeep")) {
            mustLoadingKeep = uri.getBooleanQueryParameter("mustloadingkeep", mustLoadingKeep)
        }
        if (url.contains("canNotLoadingCancel")) {
            canNotLoadingCancel = uri.getBooleanQueryParameter("canNotLoadingCancel", canNotLoadingCancel)
        } else if (url.contains("cannotloadingcancel")) {
            canNotLoadingCancel =
                uri.getBooleanQueryParameter("cannotloadingcancel", canNotLoadingCancel)
        }
    }

    /**
     * Reads launch parameters, then binds views, configures the web view and loads the page. It
     * returns early for a blank URL (before views are bound) and after a URL-filter rejection
     * (after views are bound).
     */
    private fun loadWebView() {
        // Set when the activity is opened from a link rather than from an app intent.
        var dataUri = intent.data
        if (intent != null) {
            from = intent.getStringExtra("from")
            isTopView = intent.getBooleanExtra("isTopView", false)
            isH5TextSizeSolid = intent.getBooleanExtra("isH5TextSizeSolid", false)
            mWHeight = intent.getIntExtra("wHeight", 0)
            isFullScreen = intent.getBooleanExtra("isFullScreen", isFullScreen)
        }
        if (dataUri != null) {
            // Accepted link form: host equal to the package name and a path under "/webview/". Its
            // url and title parameters are copied into the extras so the rest of the method reads
            // them from one place.
            if (dataUri.host == packageName) {
                val path = dataUri.path
                if (path != null && path.startsWith("/webview/")) {
                    intent?.apply {
                        putExtra("url", dataUri.getQueryParameter("url"))
                        putExtra("title", dataUri.getQueryParameter("title"))
                    }
                    from = dataUri.getQueryParameter("from")
                    isTopView = dataUri.getBooleanQueryParameter("isTopView", false)
                }
            }
        }
        // Only a top view hosted as an ActivityFragment uses the current foreground activity; its
        // !! throws if none is tracked.
        mActivity =
            if (isTopView && intent.hasExtra("isActivityFragment") && intent.getBooleanExtra(
                    "isActivityFragment", false
                )
            ) {
                MyActivityManager.getInstance().currentActivity!!
            } else {
                this
            }

        // The "url" extra is required; the !! throws NullPointerException when it is missing,
        // before any view is bound.
        val _url = intent.getStringExtra("url")!!
        myurl = intent.getStringExtra("url")!!
        val id = intent.getStringExtra("id")
        userName = intent.getStringExtra("userName")
        userId = intent.getStringExtra("userId")


        // Absent "isOA" counts as an OA page.
        isOA = intent.getBooleanExtra("isOA", true)
        val isTest = intent.getBooleanExtra("isTest", false)
        val dataType = intent.getIntExtra(
            "dataType",
            WebViewContact.Companion.HtmlType.HTML_URL
        )

        // isBlank already covers the empty string; about:blank is also rejected, leaving the
        // activity without a loaded page.
        if (_url.isEmpty() || _url.isBlank() || _url.equals("about:blank")) {
            return
        }
        val uri = Uri.parse(_url)
        val queryNames = uri.queryParameterNames
        if (intent.hasExtra("apptype")) apptype = intent.getStringExtra("apptype")
        if (intent.hasExtra("appid")) appid = intent.getStringExtra("appid")
        if (intent.hasExtra("yunfileid")) {
            yunpanFileid = intent.getStringExtra("yunfileid")
        }
        if (intent.hasExtra("myfileid")) {
            myfileid = intent.getStringExtra("myfileid")
        }
        if (intent.hasExtra("appVersion")) {
            appVersion = intent.getStringExtra("appVersion")
        } else {
            appVersion = ""
        }
        // State code 6 is saved at load and paired with code 7 in onDestroy for the same app id,
        // type and version.
        if (!appid.isNullOrEmpty()) {
            CordovaContext.instance.saveh5state(6, apptype!!, appid!!, appVersion ?: "")
        }
        // URL options are read before initView so isFullScreen and fTitleColor are known when the
        // header is configured; initData then needs the bound webview.
        getSettingFromUrl(_url)
        initView()
        initData()
        // When the context demands it, cache, form data and every file under cacheDir are wiped
        // before the first load.
        if (WebViewContext.instance.mustWebviewClearCache()) {
            clearCacheBfLoad()
        }
        //URL过滤
        if (MyCordovaWebViewClient.urlFilter(this, _url)) {
            mustFinished = true
            return
        }
        // Test launches load the URL exactly as given: no added parameters, no window registration
        // and no collect update.
        if (isTest) {
            loadUrl(_url)
        } else {
            val url = addQueryParams(_url)
            // For HTML_STRING the raw extra is loaded as markup, not the parameter-extended URL.
            if (dataType == WebViewContact.Companion.HtmlType.HTML_STRING) {
                webview.loadData(_url, "text/html", "utf-8")
            } else if (dataType == WebViewContact.Companion.HtmlType.HTML_URL) {
                loadUrl(url)
            }
            // Registering the window id lets a later close request, such as "a,b", address this
            // page by id.
            id?.let { CordovaWindowManager.instance.addWindow(it, this) }
            //updateCollect
            if (BusinessContext.user?.isLogin == true) {
                lifecycleScope.launch {
                    try {
                        viewModel.updateCollect(this@CordovaWebViewActivity)
                    } catch (ex: Exception) {
                        Log.e(TAG, "updateCollect error:" + ex.message, ex)
                    }
                }
            }
        }
    }

    /**
     * Serves URLs in the image scheme from local files as image/png. Returns null when the URL
     * does not use the scheme, maps to no path, or the file is missing, which leaves the request
     * to the normal network path.
     */
    fun interceptUrl(url: String?):WebResourceResponse?{
        if (url==null || url.isEmpty()) return null
        if (url.startsWith(PathUtil.getImageSchemaPrefix())) {
            val _path = PathUtil.imageSchemaToPath(url)
            if (!_path.isNullOrEmpty()) {
                val file = File(_path)
                if (!file.exists()) return null
                val inputStream = FileInputStream(file)
                return WebResourceResponse("image/png", "UTF-8", inputStream)
            }
        }
        return null
    }

    /**
     * needToDebug is private and initialised to false; this getter and showDebugTip are its only
     * readers in this class.
     */
    fun getNeedToDebug(): Boolean {
        return needToDebug
    }

    fun showDebugTip(msg: String) {
        if (needToDebug) {
            ToastUtils.show(msg)
        }
    }

    /**
     * Loading-dialog events are posted to every open page; only the page whose id matches reacts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.WebviewLoadingDialog) {
        Log.i(TAG, "(instanceId=${getInstanceId()})onEvent:instanceId=${event.instanceId},isShow=${event.isShow},canNotCancel=${event.canNotCancel}")
        if (event.instanceId != getInstanceId()) {
            return
        }
        if (event.isShow) {
            loadingDialogShow(event.canNotCancel)
        } else {
            loadingDialogDismiss()
        }
    }

    /**
     * Asks the view model to show the dialog instead of touching fragments directly; the fragment
     * work is done in doLoadingDialogShow.
     */
    fun loadingDialogShow(canNotCancel: Boolean = false) {
        viewModel.loadingShow(canNotCancel)
    }

    /**
     * Each show builds a new fragment, dismisses any previous one and swaps it into
     * frame_layout_loading. commitAllowingStateLoss lets this run even after the activity state
     * has been saved, for instance during resume.
     */
    override fun doLoadingDialogShow(canNotCancel: Boolean) {
        Log.i(TAG,"(instanceId=${getInstanceId()},isLoadShowing=$isLoadShowing)loadingDialogShow:canNotCancel=$canNotCancel")
        isLoadShowing = true
        val fragment =
            LoadDialogFragment.newInstance("", true, true)
        // canNotCancel true makes the fragment ignore back presses and outside taps.
        fragment.isCancelable = !canNotCancel
        if (loadDialogFragment != null) {
            loadDialogFragment?.dismissAllowingStateLoss()
        }
        loadDialogFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_layout_loading, fragment).commitAllowingStateLoss()
    }

    fun isLoadingTopPage(): Boolean {
        return isLoadingTopPage
    }

    fun loadingDialogDismiss() {
        Log.i(TAG,"(instanceId=${getInstanceId()},isLoadShowing=$isLoadShowing)loadingDialogDismiss")
        viewModel.loadingHide()
    }

    /**
     * Returns at once when no dialog is marked as showing, so only the first of several dismiss
     * calls does work.
     */
    override fun doLoadingDialogDismiss() {
        if (! isLoadShowing) return
        isLoadShowing = false
        if (loadDialogFragment != null) {
            loadDialogFragment?.dismissAllowingStateLoss()
        }
        loadDialogFragment = null
    }

    /**
     * No code in this class reads the flag except its getter; callers outside decide its meaning.
     */
    fun setLoadingTopPage(isLoadingTopPage: Boolean) {
        this.isLoadingTopPage = isLoadingTopPage
    }

    /**
     * Runs once from loadWebView after initView. The JavaScript bridge and WebSettings are applied
     * first, then init() builds the Cordova view over the same SystemWebView, then the custom
     * clients are installed, which replace the ones Cordova set.
     */
    private fun initData() {
        // Exposes the bridge as window.WebViewBridge, so a page sends requests with
        // WebViewBridge.send(jsonString).
        webview.addJavascriptInterface(JavascriptBridge(), "WebViewBridge")
        val url = myurl
        //非file://页面只有在配置允许时才开启JavaScript
        if (url != null) {
            if (url.startsWith("file://") || BuildConfigUtil.getBoolean(
                    "allowFileAccessFromNonFileUrl",
                    false
                )
            ) {
                webview.getSettings().setJavaScriptEnabled(true)
            } else {
                webview.getSettings().setJavaScriptEnabled(false)
            }
        }
        // When configured, the JS library is injected while the page is still loading, forcing a
        // fresh window.emp.
        if (WebViewContext.instance.useJsapiInOnload()) {
            injectJSLibrary(true, true)
        }
        // Compatibility mode lets an HTTPS page load some HTTP subresources such as images instead
        // of blocking them all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings()
                .setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }
        // Pins text size at 100 percent for this launch; the H5FontSizeFitSystem flag below can
        // pin it for every page.
        if (isH5TextSizeSolid) {
            webview.getSettings().setTextZoom(100)
        }
        if(BuildConfigUtil.getBoolean("webviewAllowFileAccess",true)){
            webview.getSettings().setAllowFileAccess(true)
        }else{
            webview.getSettings().setAllowFileAccess(false)
        }

        if(BuildConfigUtil.getBoolean("webviewAllowSavePassword",true)){
            webview.getSettings().setSavePassword(true)
        }else{
            webview.getSettings().setSavePassword(false)
        }

        // Top views keep their default zoom and viewport; other pages get pinch zoom, zoom
        // controls and wide-viewport overview layout.
        if (! isTopView) {
            webview.getSettings().setSupportZoom(true)
            webview.getSettings().setBuiltInZoomControls(true)
            webview.getSettings().setDisplayZoomControls(true)
            webview.getSettings().setUseWideViewPort(true)
            webview.getSettings().setLoadWithOverviewMode(true)
        }

        if (! BuildConfigUtil.getBoolean("H5FontSizeFitSystem", true)) {
            webview.getSettings().setTextZoom(100)
        }
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        webview.getSettings().setBlockNetworkImage(false)
        webview.getSettings().setDatabaseEnabled(true)
        // Web SQL databases are kept in the app-private "database" directory.
        val dir = applicationContext.getDir("database", MODE_PRIVATE)
        val dbPath = dir.getPath()
        webview.getSettings().setDatabasePath(dbPath)
        webview.getSettings().setDomStorageEnabled(true)
        if (BuildConfigUtil.getBoolean("useWebviewCache", true)) {
            webview.getSettings().setAppCacheEnabled(true)
        } else {
            webview.getSettings().setAppCacheEnabled(false)
        }
        val appCacheDir = applicationContext.getDir("cache", MODE_PRIVATE)
        val appCachePath = appCacheDir.getPath()
        webview.getSettings().setAppCachePath(appCachePath)
        if (hasNetwork()) webview.getSettings()
            .setCacheMode(WebSettings.LOAD_DEFAULT)
        else webview.getSettings()
            .setCacheMode(WebSettings.LOAD_NO_CACHE)
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT)

        webview.getSettings().setDefaultTextEncodingName("utf-8")
        webview.getSettings().setSupportMultipleWindows(true)
        webview.getSettings()
            .setPluginState(WebSettings.PluginState.ON)

        // The engine created here wraps the webview field configured above; its cast to
        // MySystemWebViewEngine is what the clients below need.
        init()
        val cordovabwv =
            this.appView.getEngine() as MySystemWebViewEngine
        //重写WebViewClient中的一些方法，单独做处理
        val newClient =
            InitDataWebViewClient(this, cordovabwv, cordovabwv)
        webview.setWebViewClient(newClient)
        //设置WebChromeClient，这里会设置做一些其它处理，比如：全屏播放视频相关 等等
        webview.setWebChromeClient(object : MySystemWebChromeClient(cordovabwv) {
            // An empty full-size frame is shown while a video loads instead of the default
            // progress view.
            override fun getVideoLoadingProgressView(): View? {
                val frameLayout = FrameLayout(this@CordovaWebViewActivity)
                frameLayout.setLayoutParams(
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
                return frameLayout
            }

            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                if (view == null || callback == null) return
                showCustomView(view, callback)
            }

            override fun onHideCustomView() {
                hideCustomView()
            }

            override fun onShowCustomView(
                view: View?,
                requestedOrientation: Int,
                callback: WebChromeClient.CustomViewCallback?
            ) {
                if (view == null || callback == null) return
                showCustomView(view, callback)
            }
        })
        // Long presses are consumed when screenshots are forbidden or H5ForbidCopy is true (its
        // default), which keeps text selection and the copy menu from appearing.
        if (CommonContext.isScreenShotForbidden || BuildConfigUtil.getBoolean(
                "H5ForbidCopy",
                true
            )
        ) webview.setOnLongClickListener(AlwaysConsumeLongClickListener)
        // Downloads triggered by the page go through WebViewDownloadListener, which shares the
        // client created above.
        webview.setDownloadListener(
            WebViewDownloadListener(
                this,
                newClient
            )
        )

        webview.getSettings().setDomStorageEnabled(true)

        // Appends " EMP-v3.x" so served pages can recognise this container from the user agent.
        webview.getSettings()
            .setUserAgentString(webview.getSettings().getUserAgentString() + " EMP-v3.x")

        // Starts the page with empty back history.
        webview.clearHistory()

        isLoadingTopPage = false

        // Lock modules are set up on each page configuration.
        PluginsContext.instance.initLockModule() //初始化模块锁
        Log.println(Log.INFO,"webview","initData")
    }

    inner class JavascriptBridge {
        @JavascriptInterface
        @Throws(MalformedURLException::class, JSONException::class)
        fun send(message: String) {
            // The message must be a JSON object string; anything else throws JSONException to the
            // bridge call before dispatch.
            doJSRequest(JSONObject(message))
        }
    }

    /**
     * Black full-size container placed over the activity for fullscreen video.
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        // Consumes every touch so the views below receive none
        override fun onTouchEvent(evt: MotionEvent): Boolean {

            // Returning true stops touches from falling through to the page beneath the video.
            return true
        }

        init {
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black))
        }

    }

    /**
     * Only one fullscreen view at a time: a second request is turned down by calling its callback
     * immediately. The current orientation is saved before the sensor orientation is allowed, so a
     * landscape video can rotate the screen.
     */
    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        val decorView = getWindow().getDecorView() as FrameLayout
        fullscreenContainer = FullscreenHolder(this)
        fullscreenContainer?.addView(view, COVER_SCREEN_PARAMS)
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        setStatusBarVisibility(false)
        customViewCallback = callback

        mRequestedOrientation = this.requestedOrientation
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * Ignored when no fullscreen view is shown. Otherwise removes the overlay, tells the page
     * through the saved callback, makes the web view visible and restores the orientation saved in
     * showCustomView.
     */
    private fun hideCustomView() {
        if (customView == null) return
        setStatusBarVisibility(true)
        val decorView = getWindow().getDecorView() as FrameLayout
        decorView.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback?.onCustomViewHidden()
        webview.setVisibility(View.VISIBLE)
        this.requestedOrientation = mRequestedOrientation
    }

    /**
     * Only FLAG_FULLSCREEN is in the mask, so passing 0 clears that flag and leaves all other
     * window flags untouched.
     */
    private fun setStatusBarVisibility(visible: Boolean) {
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * True only when there is active network info and, on Android M and later, the active network
     * is validated; a network stuck behind a captive portal therefore reports false. Any exception
     * counts as validated, so the result then depends on the network info alone.
     */
    fun hasNetwork(): Boolean {
        var info: NetworkInfo? = null
        var netStatus: Boolean
        try {
            val cmgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            info = cmgr.getActiveNetworkInfo()

            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                val network = cmgr.getActiveNetwork()
                netStatus = cmgr.getNetworkCapabilities(network)!!
                    .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            } else {
                netStatus = true
            }
        } catch (e : Exception) {
            Log.e(TAG, e.message.toString(), e)
            netStatus = true
        }
        return info != null && netStatus
    }

    /**
     * Binds the title bar and the webview field. Buttons are hidden for top views, and the header
     * is coloured for the white theme when the newer UI is off.
     */
    private fun initView() {
        // FLAG_SECURE blocks screenshots and screen recording of this window when the app forbids
        // them.
        if (CommonContext.isScreenShotForbidden) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        webview_back = findViewById<LinearLayout>(R.id.work_webview_back)
        webview_menu = findViewById<LinearLayout>(R.id.webview_menu)
        mWebviewErrorView = findViewById<ImageView>(R.id.webview_error_view)
        if (isTopView) {
            webview_back.visibility = View.INVISIBLE
        }
        // Top views hide the menu unless webviewShowH5MenuInTopView is set; a global setting that
        // disables H5 menus removes it for every page.
        if (isTopView && !BuildConfigUtil.getBoolean("webviewShowH5MenuInTopView")) {
            webview_menu.visibility = View.INVISIBLE
        }
        if (!CommonContext.getComonCheckApiCallback().isShowH5Menu) {
            webview_menu.visibility = View.GONE
        }
        val cordovaWebViewRoot = findViewById<ViewGroup>(R.id.cordova_webview_root)
        val rootContainer = findViewById<ViewGroup>(R.id.root_container)
        webview_close = findViewById<TextView>(R.id.webview_close)
        webview_title = findViewById<TextView>(R.id.webview_title)
        webview_title?.setOnClickListener(this)
        webview_menu_text = findViewById<View>(R.id.webview_menu_text) as TextView
        webview_menu_icon = findViewById<View>(R.id.webview_menu_icon) as ImageView
        // The webview field must be bound here, before init() makes the web view engine from it.
        webview = findViewById<SystemWebView>(R.id.cordovaWebView)
        webview_back.setOnClickListener(this)
        webview_menu_text.setOnClickListener(this)
        webview_menu_icon.setOnClickListener(this)
        webview_menu.setOnClickListener(this)
        // Checked right after binding, before any page is loaded.
        if (webview.canGoBack() && !isTopView) {
            webview_close.visibility = View.VISIBLE
            webview_close.setOnClickListener {
                finish()
            }
        }
        // The title bar shows by default; the "title_bar_visible" extra can hide it unless
        // webviewShowTitleBarInTopView forces it.
        webview_header.visibility =
            if (this.intent.getBooleanExtra("title_bar_visible", true) || BuildConfigUtil.getBoolean(
                    "webviewShowTitleBarInTopView"
                )
            ) View.VISIBLE else View.GONE

        if (isFullScreen) {
            webview_header.visibility = View.GONE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.attributes = getWindow().attributes.apply {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }
        // The window manager keeps a single listener, so the most recently created page receives
        // dialog callbacks until onDestroy clears it.
        CordovaWindowManager.instance.setClickListener(this)
        title = this.intent.getStringExtra("title") ?: ""
        Log.println(Log.INFO, "webview", "initView")
        // On KitKat, once more than two pages are alive, later pages render in software to limit
        // memory use.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            if (CordovaWebViewManager.getActivities().size > 2) {
                Log.i(
                    "CordovaWebViewActivity",
                    "CordovaWindowManager.windowMap.size > 2 ,disable hardwareAccelerated"
                )
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
        }
        // The white theme needs dark icons and text; the colour filter multiplies the dark tint
        // into the default drawables.
        if (!useUi3() && CommonContext.getCommonCheckApiCallback().isUseThemeWhite) {
            webview_menu_icon.setImageDrawable(
                resources.getDrawable(R.drawable.webview_menu).apply {
                    setColorFilter(
                        resources.getColor(R.color.title_bar_filter_color_dark),
                        PorterDuff.Mode.MULTIPLY
                    )
                    // setBounds gives the tinted drawables their intrinsic size so they lay out
                    // like the originals.
                    setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                }
            )
            binding.webviewWebviewHeader.workAppmanagerBackImg.setImageDrawable(
                resources.getDrawable(R.drawable.emp_wb_navarrow).apply {
                    setColorFilter(
                        resources.getColor(R.color.title_bar_filter_color_dark),
                        PorterDuff.Mode.MULTIPLY
                    )
                    setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                }
            )
            binding.webviewWebviewHeader.webviewBackText.setTextColor(
                resources.getColor(
                    R.color.title_bar_text_color_dark
                )
            )
            webview_close.setTextColor(resources.getColor(R.color.title_bar_text_color_dark))
            webview_title?.setTextColor(resources.getColor(R.color.title_bar_text_color_dark))
            getWebViewTitleBarRightText()
                ?.setTextColor(resources.getColor(R.color.title_bar_text_color_dark))
        }

        // The assistant avatar area is hidden unless showVoiceAssistantOnWebTab is set.
        findViewById<View>(R.id.ai_avatar_area)?.visibility =
            if (!BuildConfigUtil.getBoolean("showVoiceAssistantOnWebTab")) View.GONE else View.VISIBLE
        findViewById<View>(R.id.ai_avatar)?.setOnClickListener {
            PluginsContext.instance.onClickAIVoiceAssistant()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Chooses one of three reactions per error and touches views only through runOnUiThread,
     * because the call may arrive on another thread.
     */
    override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        if (isDownloadFile) {
            return
        }
        mWebviewErrorCount++
        val preUrl: String? = preferences.getString("errorUrl", null)
        // A configured error page is loaded for any failure except its own, which keeps a failing
        // error page from reloading itself endlessly.
        if (preUrl != null && failingUrl != preUrl && appView != null) {
            // Load the configured error page instead of the failing one
            runOnUiThread {
                // showWebPage is given false so history is kept, allowing back to return to the
                // failed page.
                appView?.showWebPage(preUrl, false, true, null)
            }
        } else if (description != null && description.contains("ERR_CONNECTION_REFUSED")) {
            // Refused connections show a dialog only when webviewShowErrorDialog is set; the last
            // argument is true unless the error was a host lookup failure.
            if(BuildConfigUtil.getBoolean("webviewShowErrorDialog",false)) {
                displayError(
                    getString(R.string.webview_error_network_error_title), String.format(
                        getString(R.string.webview_error_network_error_message),
                        description,
                        failingUrl
                    ), getString(R.string.webview_button_confirm), errorCode != WebViewClient.ERROR_HOST_LOOKUP
                )
            }
        } else {
            // With style_bjsw, the error image shows on any non-top page and on a top view once
            // the count reaches loading_retry_time (default 5). Otherwise it is hidden for host
            // lookup errors, for top views without webviewShowErrorInTopView, and for the first
            // two errors: the third ERROR_TIMEOUT on an ordinary page shows it.
            val showError = if (BuildConfigUtil.getBoolean("style_bjsw", false)) {
                (!isTopView
                        || mWebviewErrorCount >= BuildConfigUtil.getInt("loading_retry_time", 5))
            } else {
                !(errorCode == WebViewClient.ERROR_HOST_LOOKUP
                        || (isTopView && !BuildConfigUtil.getBoolean("webviewShowErrorInTopView"))
                        || mWebviewErrorCount <= 2)
            }
            runOnUiThread {
                Log.w("CordovaWebViewActivity", "onReceivedError $errorCode $failingUrl")
                mWebviewErrorView.visibility = if (showError) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * The menu text has no action of its own here; only the back view, menu icon and menu
     * container react.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.work_webview_back -> onClickBack()
            R.id.webview_menu_icon, R.id.webview_menu -> onClickMenu()
            R.id.webview_menu_text -> {
            }
        }
    }

    /**
     * Picks the menu by what the page shows: a yunpan file, a local file, or the general page
     * menu.
     */
    override fun onClickMenu() {
        if (this.yunpanFileid != null) {
            yunpanFilesBean = PluginsContext.instance.getFileBeanById(this.yunpanFileid)
            initYunFileMenu()
        } else if (this.myfileid != null) {
            myFileBean = PluginsContext.instance.getMyFileById(this.myfileid)
            shareMyFile()
        } else {
            showMenu()
        }
    }

    /**
     * Steps back in web history first. When there is none, a landscape navigation host pops its
     * own back stack, and only otherwise does the activity finish.
     */
    override fun onClickBack() {
        if (appView == null || !appView.backHistory()) {
            if(checkLandscape()){
                val navigationHost = getNavigationHost()
                if(navigationHost?.popBackStack()==true){
                    return
                }
            }
            finish()
        }
    }

    /**
     * Sends the tapped confirm-dialog button to the page as an ongoing confirm result.
     */
    override fun onDialogItemClick(item: String?) {
        doJSResponse(
            WebViewContact.WINDOW_CONFIRM,
            WebViewContact.Companion.FunctionType.SUCCESS,
            WebViewContact.Companion.callBackType.ONDOING,
            JSONObject().put("button", item)
        )
    }

    /**
     * Sends the entered text and the tapped button together as the input dialog's result.
     */
    @Throws(JSONException::class)
    override fun onDialogInputClick(input: String, button: String?) {
        doJSResponse(
            WebViewContact.WINDOW_INPUT,
            WebViewContact.Companion.FunctionType.SUCCESS,
            WebViewContact.Companion.callBackType.ONDOING,
            JSONObject().put("inputValue", input).put("button", button)
        )
    }

    override fun onOutWindowLimit() {
        Toast.makeText(
            applicationContext,
            getString(R.string.webview_max_window_limition_tip),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Bottom sheet for a local file: send, delete and cancel always, save to yunpan only when
     * config.isYunpan. Deleting closes the page only when the delete reports success.
     */
    fun initMyFileMenu() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.down_up_popupwindow, null)
        val popupWin = DownUpPopupWindow(
            this, contentView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false
        )

        popupWin.animationStyle = R.style.AnimBottom
        popupWin.setAction1(
            getString(R.string.webview_file_action_send_to_friend),
            View.OnClickListener { view ->
                WebViewContext.sendMyFile(this@CordovaWebViewActivity, myFileBean!!)
                popupWin.dismiss()
            })
            .setAction3(
                getString(R.string.webview_file_action_delete),
                View.OnClickListener { view ->
                    if (PluginsContext.instance.deleteMyFilesById(myFileBean!!.id)) {
                        ToastUtils.show(getString(R.string.webview_file_delete_success))
                        finish()
                    }
                    popupWin.dismiss()
                })
            .setNothing(
                getString(R.string.cancel),
                View.OnClickListener { popupWin.dismiss() }
            )
        if (config.isYunpan) {
            popupWin.setAction2(
                getString(R.string.webview_file_action_save_to_cloud),
                View.OnClickListener { view ->
                    PluginsContext.instance.saveMyFileToYunpan(
                        this,
                        myFileBean!!.name,
                        Uri.parse(myFileBean!!.localPath)
                    )
                    popupWin.dismiss()
                })
        }
        popupWin.setOnDismissListener { }
        popupWin.show()
    }

    /**
     * Grid of share targets for a local file, five per row. With three entries the grid gets one
     * row: on a 1080-pixel-wide screen its height is 1 * (1080 / 5) + 80 = 296 px. Only the empIm,
     * empYunpan and delete entries are added here.
     */
    private fun shareMyFile() {
        list = mutableListOf<ShareFileMessage>()
        val window = PopupWindow()
        val popupView = LayoutInflater.from(this).inflate(R.layout.share_popwin_layout, null)
        window.contentView = popupView
        window.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.isFocusable = false
        window.isOutsideTouchable = false

        val shareGrid = popupView.findViewById<GridView>(R.id.share_gridview)
        val cancelBtn = popupView.findViewById<Button>(R.id.choose_nothing)
        var title = getString(R.string.webview_file_action_share_to_im)
        var drawable = resources.getDrawable(R.drawable.share)
        addshare("empIm", title, drawable)
        if (config.isYunpan) {
            title = getString(R.string.webview_file_action_save_to_cloud2)
            drawable = resources.getDrawable(R.drawable.savetoyun)
            addshare("empYunpan", title, drawable)
        }
        title = getString(R.string.webview_file_action_delete)
        drawable = resources.getDrawable(R.drawable.deletemyfile)
        addshare("delete", title, drawable)

        val shareAdapter = ShareFileAdapter(this, list)
        shareGrid.adapter = shareAdapter
        // The tapped position indexes the list built above; the window is dismissed before the
        // chosen action runs.
        shareGrid.onItemClickListener = AdapterView.OnItemClickListener { p0, p1, p2, p3 ->
            window.dismiss()
            val message = list!!.get(p2)
            if (message.type.equals("empIm")) {
                WebViewContext.sendMyFile(this@CordovaWebViewActivity, myFileBean!!)
            }
            if (message.type.equals("wxChat")) {

            }

            if (message.type.equals("empYunpan")) {
                PluginsContext.instance.saveMyFileToYunpan(
                    this,
                    myFileBean!!.name,
                    Uri.parse(myFileBean!!.localPath)
                )
            }

            if (message.type.equals("delete")) {
                if (PluginsContext.instance.deleteMyFilesById(myFileBean!!.id)) {
                    ToastUtils.show(getString(R.string.webview_file_delete_success))
                    finish()
                }
            }

            if (message.type.equals("open")) {

            }

            if (message.type.equals("wxWork")) {

            }

            if (message.type.equals("dingTalk")) {
            }
        }

        val param: ViewGroup.LayoutParams = shareGrid.layoutParams
        var extraRow = 0
        // Rounds the row count up: 6 entries give 6 / 5 + 1 = 2 rows, 5 entries give exactly 1.
        if (list!!.size % 5 == 0) {
            extraRow = 0
        } else {
            extraRow = 1
        }
        var rowCount: Int = list!!.size / 5 + extraRow
        // Width comes from the current foreground activity's resources, so the cell size follows
        // the screen that shows the popup.
        val currentResources = MyActivityManager.getInstance().currentActivity!!.resources

        param.height = rowCount * (currentResources.displayMetrics.widthPixels / 5) + 80
        shareGrid.layoutParams = param
        cancelBtn.setOnClickListener(View.OnClickListener { window.dismiss() })
        val rootview = findViewById<ViewGroup>(android.R.id.content)
        // Anchored to the first child of the content view and aligned to the bottom of the window.
        window.showAtLocation(rootview.getChildAt(0), Gravity.BOTTOM, 0, 0)
    }

    /**
     * Appends one share target; its type string selects the action in the grid's click listener.
     */
    private fun addshare(type: String, name: String, img: Drawable) {
        val message = ShareFileMessage()
        message.type = type
        message.name = name
        message.img = img
        list!!.add(message)
    }

    /**
     * Bottom sheet for a yunpan file. Moving starts a folder picker and sending forwards the file
     * to a contact; the download action exists only when config.isMy_file is on.
     */
    fun initYunFileMenu() {
        val contentView = LayoutInflater.from(this).inflate(R.layout.down_up_popupwindow, null)
        var popupWin = DownUpPopupWindow(
            this, contentView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false
        )
        popupWin.animationStyle = R.style.AnimBottom

        popupWin.setAction1(getString(R.string.webview_file_action_delete), View.OnClickListener { popupWin.dismiss() })
            .setAction2(
                getString(R.string.webview_file_actoin_rename),
                View.OnClickListener { popupWin.dismiss() }
            )
            .setAction3(
                getString(R.string.webview_file_action_move_to),
                View.OnClickListener {
                    PluginsContext.instance.startSelectfolderActivity(this, yunpanFileid)
                    popupWin.dismiss()
                })
            .setAction5(
                getString(R.string.webview_file_action_send_to_contact),
                View.OnClickListener {
                    WebViewContext.sendYunpanFile(this, this.yunpanFilesBean!!)
                    popupWin.dismiss()
                })
            .setNothing(
                getString(R.string.cancel),
                View.OnClickListener { popupWin.dismiss() }
            )
        if (config.isMy_file) {
            popupWin.setAction4(getString(R.string.webview_file_action_download_to_local),
                View.OnClickListener {
                    // Without app-local storage the remote fileUrl is recorded as the local path,
                    // so the file is listed as downloaded without copying it.
                    if (!config.isApp_file_local_storage) {
                        try {
                            val myFilesBean: MyFileBean = MyFileBean()
                            myFilesBean.id = yunpanFilesBean!!.id
                            myFilesBean.localPath = yunpanFilesBean!!.fileUrl
                            myFilesBean.name = yunpanFilesBean!!.name
                            myFilesBean.size = yunpanFilesBean!!.bytes
                            myFilesBean.time = System.currentTimeMillis()
                            myFilesBean.type = yunpanFilesBean!!.type
                            PluginsContext.instance.saveDownloadFile(myFilesBean)
                            ToastUtils.show(getString(R.string.webview_download_success))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            var status = Environment.getExternalStorageState()
                            // The actual copy needs mounted external storage and runs on
                            // DownloadThread; completion is reported through uiHandler message 0.
                            if (status == Environment.MEDIA_MOUNTED) {
                                DownloadThread().start()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    popupWin.dismiss()
                })
        }
        popupWin.setOnDismissListener { }
        popupWin.show()
    }

    /**
     * Shares the current page URL as a text message through the IM provider; without one nothing
     * is sent.
     */
    override fun sendShareMessage() {
        val provider: IIMProvider? = BusinessContext.im
        if (provider != null) {
            provider.sendTextMessage(this, myurl ?: "")
        }
    }

    /**
     * Cordova plugin messages: "spinner" tells the page the web view is ready and "NEWOPENWINDOWS"
     * opens a new page; start and finish only log, and every other id goes to the base class.
     */
    override fun onMessage(id: String, data: Any?): Any? {
        val logMessage: String = if (data == null) "" else data.toString()
        Log.println(Log.DEBUG, id, logMessage)
        if (id == "spinner") {
            onWebViewOnReady()
            return null
        } else if (id == "onPageStarted") {
            Log.println(
                Log.INFO,
                id,
                "onMessage_onPageStarted"
            )
            return null
        } else if (id == "onPageFinished") {
            Log.println(
                Log.INFO,
                id,
                "onMessage_onPageFinished"
            )
            return null
        } else if (id == "NEWOPENWINDOWS") {
            try {
                // The message object must be a JSONObject with a "url"; a missing title becomes
                // the empty string.
                val jsonObject = ((data as Message).obj as JSONObject?)!!
                Log.i(
                    "新窗口 jsonObject",
                    "" + jsonObject
                )

                // launch a new cordova webview activity
                val sUrl = jsonObject.getString("url")
                val sTitle =
                    if (!jsonObject.has("title")) "" else jsonObject.getString("title")
                Companion.startActivity(this, sUrl, sTitle ?: "")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return null
        }
        return super.onMessage(id, data)
    }

    /**
     * Builds one script from the asset files in jsapiManager.injectJsList, wrapped so it runs only
     * while window.emp is missing or not initialised; forceInject clears window.emp first. For
     * [a.js, b.js] it yields "if(!window.emp ||
     * !window.emp.isInit){<a.js><b.js>webViewOnEmpReady();}". Non-OA pages get nothing.
     */
    @SuppressLint("NewApi")
    internal fun injectJSLibrary(skip44: Boolean, forceInject: Boolean = false) {
        //检测是否为OA应用调用
        if (!isOA){
            return
        }
        val injectJsList = jsapiManager!!.injectJsList
        val jsBuilder = StringBuilder()

        if (forceInject)
            jsBuilder.append("window.emp = undefined;")
        jsBuilder.append("if(!window.emp || !window.emp.isInit){")
        for (s in injectJsList) {
            jsBuilder.append(
                readFile(
                    resources.assets,
                    s
                )
            )
        }

        jsBuilder.append("webViewOnEmpReady();")
        jsBuilder.append("}")
        // From Android M the script is evaluated directly. Before that, unless skip44 is set, it
        // is base64-encoded into a data: URL and appended to the head as a script element.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var evaluateJs = "" + jsBuilder.toString()
            this!!.webview.evaluateJavascript(evaluateJs) { }
        } else {
            if (!skip44) {
                var evaluateJs = "javascript:var script = document.createElement('script');"
                evaluateJs = evaluateJs + "script.src=\"data:text/javascript;charset=utf-8;base64,"
                evaluateJs = evaluateJs + Base64.encodeToString(
                    jsBuilder.toString().toByteArray(),
                    Base64.NO_WRAP
                )

                evaluateJs += "\";"
                evaluateJs += "document.getElementsByTagName('head')[0].appendChild(script);"

                loadUrl(evaluateJs)
            }
        }
    }

    /**
     * Reads an asset line by line, ending each line with "\n". A missing or unreadable asset
     * yields whatever was read so far, usually "", so one bad file does not stop the injection of
     * the others.
     */
    private fun readFile(assets: AssetManager, filePath: String): String {
        val content = StringBuilder()
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(assets.open(filePath)))
            var textResult: String? = reader.readLine()
            while (textResult != null) {
                content.append(textResult).append("\n")
                textResult = reader.readLine()
            }
        } catch (ex: MalformedURLException) {
        } catch (e: IOException) {
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return content.toString()
    }

    /**
     * A first press at t = 10000 ms shows the hint; a second at 11500 ms (within 2000) finishes,
     * while one at 12500 ms shows the hint again and restarts the window.
     */
    fun confirmExitApp() {
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.show(R.string.double_click_exit_app)
            mExitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    /**
     * The loading dialog is dismissed first, then fullscreen video is closed if shown. Otherwise
     * web history is tried, and a top view only closes through the double-press check; other pages
     * drop their child views and finish unless a landscape navigation host consumes the press.
     */
    override fun onBackPressed() {
        loadingDialogDismiss()
        if (customView != null) {
            hideCustomView()
        } else {
            if (null != appView && appView!!.backHistory() || isTopView) {
                if (isTopView) {
                    confirmExitApp()
                }
            } else {
                webview.removeAllViews()
                if (checkLandscape(this)) {
                    val host = getNavigationHost()
                    if (host != null && host.popBackStack()) {
                        return
                    }
                }
                finish()
            }
        }
    }

    /**
     * Expects data.title to be an object with a "text" field; an empty text leaves the title
     * unchanged. The title is set on the UI thread because requests arrive on the bridge thread.
     */
    private fun doChangeTitle(params: JSONObject) {
        val titleText = (params["title"] as JSONObject).optString("text");
        if(titleText.length > 0) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    setTitle(titleText)
                }
            })
        }
    }

    /**
     * dataType and data are required and throw JSONException when absent; id, title, target and
     * appId default to "". dataType 2 with data "com.example.app" launches that app, and any other
     * type opens a new window unless the URL filter rejects data.
     */
    private fun doOpenNewWindow(params: JSONObject) {
        val id = if(params.has("id")) params.getString("id") else ""
        val title = if(params.has("title")) params.getString("title") else ""
        val dataType = params.getInt("dataType")
        val data = params.getString("data")
        val target = if(params.has("target")) params.getString("target") else ""
        val appId = params.optString("appId", "");
        if(WINDOW_OPEN_TYPE_NATIVEAPP == dataType) {  //启动android app应用
            openAppByPkgName(data)
        } else {
            if(!MyCordovaWebViewClient.urlFilter(this, data)) {
                CordovaWindowManager.instance.openWindow(this, id, title, dataType, data, target, appId)
            }
        }
    }

    /**
     * "this", an empty id or no id closes only this page. "a,this,b" closes windows a and b,
     * announces each through EventBus and through a broadcast limited to holders of the receiver
     * permission, and then closes this page as well.
     */
    private fun doCloseWindow(params: JSONObject) {
        val id = params.getString("id", null);
        if(id == null || id.isEmpty() || id == "this") {
            finish();
        }
        else {
            val ids = id.split(",");
            for (idItem in ids) {
                if(idItem == "this") {
                    continue;
                }
                CordovaWindowManager.instance.closeWindow(idItem);
                EventBus.getDefault().post(EventManager.WindowClose(idItem));
                val intent = Intent();
                intent.action = "WindowClose";
                intent.putExtra("windowId", idItem);
                this.sendBroadcast(intent, "cn.talrira.feature.iapppdf.permission.RECEIVER");
            }
            if(id.contains("this")) {
                finish();
            }
        }
    }

    /**
     * title, content and button are all required.
     */
    private fun doOpeAlert(params: JSONObject) {
        val title = params.getString("title")
        val content = params.getString("content")
        val button = params.getString("button")
        CordovaWindowManager.instance.openAlert(this, title, content, button)
    }

    /**
     * buttons must be a JSON array; each entry is shown as a dialog button and the tapped one
     * returns through onDialogItemClick.
     */
    private fun doOpeConfirm(params: JSONObject) {
        val title = params.getString("title")
        val content = params.getString("content")
        val buttons = params.getJSONArray("buttons")
        CordovaWindowManager.instance.openConfirm(this, title, content, buttons)
    }

    /**
     * content may be missing; title, defaultValue and buttons are required.
     */
    private fun doOpeInput(params: JSONObject) {
        val title = params.getString("title")
        var content: String? = null
        try {
            content = params.getString("content")
        } catch (e: Exception) {
        }
        val defaultValue = params.getString("defaultValue")
        val buttons = params.getJSONArray("buttons")
        CordovaWindowManager.instance.openInput(this, title, content, defaultValue, buttons)
    }

    /**
     * A missing isShow means hide and a missing canNotCancel means cancelable.
     */
    private fun doOpeLoadingDialog(params: JSONObject) {
        val isShow = if (params.has("isShow")) params.getBoolean("isShow") else false
        val canNotCancel = if (params.has("canNotCancel")) params.getBoolean("canNotCancel") else false
        Log.i(CordovaActivity.TAG, "doOpeLoadingDialog,isShow=$isShow,canNotCancel=$canNotCancel");
        if (isShow) {
            loadingDialogShow(canNotCancel)
        } else {
            loadingDialogDismiss()
        }
    }

    /**
     * Infix "and" binds tighter than ">=", so the masked size class is compared: large (3) and
     * xlarge (4) count as a pad, normal (2) does not.
     */
    fun isPad(context: Context): Boolean {
        return context.getResources().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Reloads the current page on the UI thread; the parameters are not read.
     */
    internal fun doRefresh(params: JSONObject) {
        runOnUiThread {
            val systemWebViewEngine = appView?.engine as MySystemWebViewEngine?
            systemWebViewEngine?.reload()
        }
    }

    /**
     * The page's localId in image-scheme form is converted back to a file path. Reading
     * isShowProgressTips makes that key required: a request without it throws JSONException before
     * any upload.
     */
    @Throws(JSONException::class)
    fun doUploadImage(params: JSONObject) {
        var localIds = params.getString("localId")
        if (!TextUtils.isEmpty(localIds)) {
            localIds = PathUtil.imageSchemaToPath(params.getString("localId"))
        }
        params.getString("isShowProgressTips")
        val filePart = ArrayList<String>()
        filePart.add(localIds)
        doUploadImageRs(filePart)
    }

    /**
     * Upload results go to the page as WX_UPLOADIMAGE responses: the server id on success, "upload
     * failed" on callback error, or the exception message when the upload call itself throws.
     */
    @Throws(JSONException::class)
    fun doUploadImageRs(arrayList: ArrayList<String>){
        try {
            ApiUtils.uploadFile(this,arrayList, object : IProcessCallback<UploadFileData>() {
                override fun onSuccess(data: UploadFileData?) {
                    Log.d("success", data.toString())
                    doJSResponse(WebViewContact.WX_UPLOADIMAGE, FunctionType.SUCCESS , callBackType.ONREADY, JSONObject().put("serverId", data?.serverId))
                }

                override fun onError() {
                    Log.d("success", "error")
                    doJSResponse(WebViewContact.WX_UPLOADIMAGE, FunctionType.ERROR, callBackType.ONREADY, JSONObject().put("msg", "upload failed"))

                }


            })
        }catch (e:Exception){
            doJSResponse(WebViewContact.WX_UPLOADIMAGE, FunctionType.ERROR, callBackType.ONREADY, JSONObject().put("msg", e.message))
        }

    }

    /**
     * Same flow as the image upload, answered under WX_UPLOADVOICE.
     */
    @Throws(JSONException::class)
    fun doUploadVoiceRs(arrayList: ArrayList<String>){
        try {
            ApiUtils.uploadFile(this,arrayList, object : IProcessCallback<UploadFileData>() {
                override fun onSuccess(data: UploadFileData?) {
                    Log.d("success", data.toString())
                    doJSResponse(WebViewContact.WX_UPLOADVOICE, FunctionType.SUCCESS , callBackType.ONREADY, JSONObject().put("serverId", data?.serverId))
                }

                override fun onError() {
                    Log.d("success", "error")
                    doJSResponse(WebViewContact.WX_UPLOADVOICE, FunctionType.ERROR, callBackType.ONREADY, JSONObject().put("msg", "upload failed"))

                }

            })
        }catch (e:Exception){
            doJSResponse(WebViewContact.WX_UPLOADVOICE, FunctionType.ERROR, callBackType.ONREADY, JSONObject().put("msg", e.message))
        }

    }

    /**
     * The downloaded file's path is turned into image-scheme form so the page can display it
     * through interceptUrl.
     */
    fun downloadImage(arrayList: ArrayList<String>){
       ApiUtils.downloadFile(this , arrayList , true , object : IProcessCallback<DownloadFileData>() {
           override fun onSuccess(data: DownloadFileData) {
               Log.d("success", data.toString())
               try {
                   var localIds = data.localId;
                   if (!TextUtils.isEmpty(localIds)) {
                       localIds = PathUtil.imagePathToSchema(localIds);
                   }
                   doJSResponse(WebViewContact.WX_DOWNLOAD_IMAGE, FunctionType.SUCCESS , callBackType.ONREADY, JSONObject().put("localId", localIds))
               }catch (e: JSONException) {
                   doJSResponse(WebViewContact.WX_DOWNLOAD_IMAGE, FunctionType.ERROR, callBackType.ONREADY, JSONObject().put("msg", e.message))
               }
           }

           override fun onError() {
               Log.d("success", "")
               doJSResponse(WebViewContact.WX_DOWNLOAD_IMAGE, FunctionType.ERROR, callBackType.ONREADY, JSONObject().put("msg", "download failed"))

           }


       })
    }

    /**
     * Unlike images, the voice localId is returned as the raw path from the download.
     */
    fun downloadVoiceRs(arrayList: ArrayList<String>){
        ApiUtils.downloadFile(this , arrayList , true , object : IProcessCallback<DownloadFileData>() {
            override fun onSuccess(data: DownloadFileData) {
                Log.d("success", data.toString())
                try {
                    doJSResponse(WebViewContact.WX_DOWNLOAD_VOICE, FunctionType.SUCCESS , callBackType.ONREADY, JSONObject().put("localId", data.localId))
                }catch (e: JSONException) {
                    doJSResponse(WebViewContact.WX_DOWNLOAD_VOICE, FunctionType.ERROR, callBackType.ONREADY, JSONObject().put("msg", e.message))
                }
            }

            override fun onError() {
                Log.d("success", "")
                doJSResponse(WebViewContact.WX_DOWNLOAD_VOICE, FunctionType.ERROR, callBackType.ONREADY, JSONObject().put("msg", "download failed"))

            }
        })
    }

    /**
     * Shows a progress dialog, then downloads the URL. Cancel aborts the "MEDIA_DOWNLOAD" request
     * and reports an error; success reports absolute and relative paths only if the file exists.
     * Every response echoes the task id under the key "tasked", and onAfter always closes the
     * dialog.
     */
    private fun doDownloadFileIntoApp(params: JSONObject) {
        try {
            val taskid = params.getString("taskid")
            val url = params.getString("url")
            val datas = ArrayList<String>()
            datas.add(url)
            DialogHelper.showDownloadFileDialog(this, object : DialogHelper.OnDialogListener {
                override fun onCancel() {
                    PluginsContext.instance.cancelRequest("MEDIA_DOWNLOAD")
                    doJSResponse(WX_DOWNLOAD_FILEINFO, ERROR, ONREADY, JSONObject().put("tasked", taskid))
                }
            })
            ApiUtils.downloadFile(this, datas, false, object : IProcessCallback<DownloadFileData>() {

                override fun onBefore() {
                }

                override fun updateProgress(currentSize: Long, totalSize: Long, progress: Float, networkSpeed: Long) {
                    DialogHelper.setCurrentProgress(this@CordovaWebViewActivity, currentSize, totalSize, progress, networkSpeed)
                }

                override fun onSuccess(data: DownloadFileData) {
                    try {
                        ToastUtils.show(getString(R.string.webview_download_success))
                        val file = File(data.localId)
                        if (file.exists()) {
                            val absolutePath = file.absolutePath
                            val filePath = file.path
                            doJSResponse(WX_DOWNLOAD_FILEINFO, SUCCESS, ONREADY, JSONObject().put("tasked", taskid).put("absolutePath", absolutePath).put("filePath", filePath))
                        } else {
                            doJSResponse(WX_DOWNLOAD_FILEINFO, ERROR, ONREADY, JSONObject().put("tasked", taskid))
                        }
                    } catch (e: JSONException) {
                        doJSResponse(WX_DOWNLOAD_FILEINFO, ERROR, ONREADY, JSONObject().put("tasked", taskid))
                    }

                }

                override fun onError() {
                    doJSResponse(WX_DOWNLOAD_FILEINFO, ERROR, ONREADY, JSONObject().put("tasked", taskid))
                }

                override fun onAfter() {
                    DialogHelper.dismissDialog()
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Answers with whether a gesture code is set, as a boolean "result".
     */
    private fun doCheckGesture() {
        doJSResponse(WebViewContact.API_TYPE_AUTO, SUCCESS, ONDOING, JSONObject().put("result", PluginsContext.instance.doCheckGesture(this)))
    }

    /**
     * Verification starts only if a gesture is set; its outcome arrives later as an
     * OnUnLockSuccess or OnUnLockFail event.
     */
    private fun doGestureLock() {
        val isSet = PluginsContext.instance.doCheckGesture(this)
        if (isSet) {
            PluginsContext.instance.doGestureLock(this)
        } else {
            doJSResponse(WX_GESTUREUNLOCK_VERIFY, ERROR, ONREADY, JSONObject().put("msg", "gesture is not set"))
        }

    }

    /**
     * Fingerprint availability is reported as 1 or 0 rather than a boolean.
     */
    private fun doCheckFingerPrint() {
        doJSResponse(WebViewContact.API_TYPE_AUTO, SUCCESS, ONDOING, JSONObject().put("result", if (PluginsContext.instance.doCheckFingerPrint(this)) 1 else 0))
    }

    private fun doFingerPrintLock() {
        PluginsContext.instance.doFingerPrintLock(this)
    }

    /**
     * Every listed API is reported as supported: ["a","b"] yields checkResult
     * [{"a":true},{"b":true}]. A missing jsApiList is answered with an error message.
     */
    private fun doCheckJSApi(params: JSONObject) {
        try {
            val jsApiList = JSONArray()
            val jsonArray = params.getJSONArray("jsApiList")
            val length = jsonArray.length()
            for (i in 0 until length) {
                val string = jsonArray.getString(i)
                val jsonObject = JSONObject().put(string, true)
                jsApiList.put(jsonObject)
            }
            doJSResponse(WX_CHECKJSAPI, SUCCESS, ONREADY, JSONObject().put("checkResult", jsApiList))
        } catch (e: Exception) {
            doJSResponse(WX_CHECKJSAPI, ERROR, ONREADY, JSONObject().put("msg", e.message))
        }

    }

    /**
     * Opens the Matisse picker; the selection returns through onActivityResult with
     * CHOOSE_IMAGE_REQUEST. sizeType and sourceType are required; a missing count allows 9 items.
     */
    @Throws(JSONException::class)
    internal fun doChooseImage(params: JSONObject) {
        var maxSelectable = 9
        try {
            if (params.has("count")) {
                maxSelectable = params.getInt("count")
            }
            val sizeType = params.getJSONArray("sizeType")
            val sourceType = params.getJSONArray("sourceType")
            val fileType = params.optString("fileType", "")
            val intent = Intent(this, MultiImageChooserActivity::class.java)
            var isShowCamera = false
            // One entry enables the camera only for "camera"; two entries (album and camera)
            // always enable it.
            if (sourceType.length() == 1) {
                isShowCamera = if (sourceType.getString(0) == "album") false else sourceType.getString(0) == "camera"
            } else if (sourceType.length() == 2) {
                isShowCamera = true
            }
            var thumbnailScale = 1.0f
            val saveOriginal: Boolean
            // A single "compressed" entry, or both entries, scales thumbnails to 0.3; "original"
            // keeps 1.0.
            if (sizeType.length() == 1) {
                saveOriginal = sizeType.getString(0) == "original"
                thumbnailScale = if (sizeType.getString(0) == "compressed") 0.3f else 1.0f
            } else if (sizeType.length() == 2) {
                saveOriginal = true
                thumbnailScale = 0.3f
            }
            var mimeType: Set<MimeType> = MimeType.ofImage()

            // fileType containing both "image" and "video" (for example "image,video") allows all
            // media; only "video" restricts to video; otherwise images.
            if(fileType.isNotEmpty()){
                if(fileType.contains("image")) mimeType = MimeType.ofImage()
                if(fileType.contains("video")) mimeType = MimeType.ofVideo()
                if(fileType.contains("image") && fileType.contains("video")) mimeType = MimeType.ofAll()
            }
            Matisse.from(this)
                    .choose(mimeType)
                    .showSingleMediaType(true)
                    .capture(isShowCamera)
                    .captureStrategy(CaptureStrategy(true, packageName + ".FileProvider"))
                    .countable(true)
                    .maxSelectable(maxSelectable)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(thumbnailScale)
                    .useGlideImageEngine()
                    .forResult(WebViewContact.CHOOSE_IMAGE_REQUEST)

        } catch (e: Exception) {
            doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONREADY, JSONObject().put("msg", e.message))
        }

    }

    /**
     * Fixed picker: all media types, camera on, up to 9 items, with results delivered to the same
     * request code as doChooseImage.
     */
    private fun chooseImage() {
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .capture(true)
                .captureStrategy(CaptureStrategy(true, packageName + ".FileProvider"))
                .countable(true)
                .maxSelectable(9)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .useGlideImageEngine()
                .forResult(WebViewContact.CHOOSE_IMAGE_REQUEST)
    }

    /**
     * Needs the camera permission on Android M and later, asked for on mActivity with code 1001;
     * the scan result comes back as an OnJSScanResult event or through request code 161.
     */
    private fun doScanCode(params: JSONObject) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsUtils.grantCameraPeromissions(mActivity, 1001, object : ImlPermissionCallBack() {
                override fun onGranted() {
                    CordovaWindowManager.instance?.scanCode(mActivity, params)
                }

            })
        } else {
            CordovaWindowManager.instance?.scanCode(mActivity, params)
        }

    }

    /**
     * Posts the request data as JSON to the document preview API. A "pdf" result opens the PDF
     * reader and "html" opens a web page; other file types are ignored, and failures go no further
     * than the callback's default handling.
     */
    private fun doDocTrans(params: JSONObject) {
        val url = CordovaContext.instance.getApiUrl("i/docviewer/preview")
        OkGo.post(url)
                .upJson(params.toString())
                .execute(object :StringCallback(){
                    override fun onSuccess(p0: String?, p1: Call?, p2: Response?) {
                        val jsonParser = JsonParser()
                        val element = jsonParser.parse(p0)
                        val data = jsonParser.parse(element.asJsonObject.getAsJsonObject("data").toString())
                        val asJsonObject = data.asJsonObject
                        val previewUrl = asJsonObject["previewUrl"].asString
                        val fileType = asJsonObject["fileType"].asString

                        when(fileType){
                            "pdf"->{
                                PdfReader.getInstance().readPdfFromUrl(this@CordovaWebViewActivity,previewUrl,"ver",false)
                            }
                            "html"->{
                               WebViewManager.openWebView(this@CordovaWebViewActivity,previewUrl,"文件预览",false)
                            }
                        }

                    }

                    override fun onError(call: Call?, response: Response?, e: Exception?) {
                        super.onError(call, response, e)
                    }
                })
    }

    /**
     * Replies with networkType and wifi_ssid in the data object; any exception is reported with
     * its message.
     */
    private fun doGetNetStatus() {
        try {
            val jsonObject = JSONObject()
            val networkType = NetworkInfoUtils.getNetworkTypeName(applicationContext)
            jsonObject.put("networkType", networkType)
            val wifi_ssid = NetworkInfoUtils.getSSID(applicationContext)
            jsonObject.put("wifi_ssid", wifi_ssid)
            val json = JSONObject()
            json.put("data", jsonObject)
            doJSResponse(WebViewContact.WX_GETNETWORKTYPE, SUCCESS, ONDOING, jsonObject)
        } catch (e: Exception) {
            doJSResponse(WebViewContact.WX_GETNETWORKTYPE, ERROR, ONDOING, JSONObject().put("msg", e.message))
        }

    }

    /**
     * type, path, orientation and isShowMenu are all required.
     */
    private fun doReadPdf(params: JSONObject) {
        val type = params.getString("type")
        val path = params.getString("path")
        val orientation = params.getString("orientation")
        val isShowMenu = params.getBoolean("isShowMenu")
        PdfReader.getInstance().readPdf(this,type,path,orientation,isShowMenu)
    }

    /**
     * Lets callers implement only onGranted; the request and refusal hooks do nothing.
     */
    abstract class ImlPermissionCallBack : PermissionsUtils.RequestPermissionsCallBack {
        override fun onRequest() {

        }

        override fun onRefused() {

        }
    }

    /**
     * Routes an incoming JS request by command name to the matching window, device, audio,
     * file and Bluetooth handlers, then hands it to every registered plugin.
     */
    fun doJSRequest(params: JSONObject) {
        // The command name; the data object under "data" is cast per command, so a missing one
        // throws ClassCastException or NullPointerException inside that branch.
        val cmd = params["cmd"]
        // Defaults to 0 when absent; only the plugin replies carry it back, since doJSResponse
        // omits a token of 0.
        val token = params.optLong("token")
        // A micro-app page's calls are answered by the generated JS-API modules.
        if (intent.getBooleanExtra("microApp", false) && JSApiServiceImpl.execute(webview, cmd as String, params["data"] as JSONObject)) return

        // Built-in commands are handled here; the plugin loop after the when still sees every
        // command, including these.
        when (cmd) {
            WebViewContact.WINDOW_SETTITLE -> doChangeTitle(params["data"] as JSONObject)
            WebViewContact.WINDOW_OPEN -> doOpenNewWindow(params["data"] as JSONObject)
            WebViewContact.WINDOW_CLOSE -> doCloseWindow(params["data"] as JSONObject)
            WebViewContact.WINDOW_ALERT -> doOpeAlert(params["data"] as JSONObject)
            WebViewContact.WINDOW_CONFIRM -> doOpeConfirm(params["data"] as JSONObject)
            WebViewContact.WINDOW_LOADING_DIALOG -> doOpeLoadingDialog(params["data"] as JSONObject)
            WebViewContact.WINDOW_INPUT -> doOpeInput(params["data"] as JSONObject)
            WebViewContact.WINDOW_REFRESH -> doRefresh(params["data"] as JSONObject)

            WebViewContact.DEVICE -> {
                val resultData = JSONObject()
                // Reports "apad" or "aphone", the OS release and the device model.
                val systemName = if (isPad(this)) "apad" else "aphone"
                resultData.put("systemName", systemName)
                resultData.put("systemVersion", Build.VERSION.RELEASE)
                resultData.put("model", Build.MODEL)
                doJSResponse(WebViewContact.DEVICE, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, resultData)
            }


            WebViewContact.WX_DOWNLOAD_FILEINFO -> {
                //下载文件
                doDownloadFileIntoApp(params["data"] as JSONObject)
            }
            WebViewContact.WX_GESTUREUNLOCK_VERIFY -> {
                doGestureLock()
            }
            WebViewContact.WX_GESTUREUNLOCK_ISGESTURECODESET -> {
                doCheckGesture()
            }
            WebViewContact.WX_FINGERPRINT_VERIFY -> {
                doFingerPrintLock()
            }
            WebViewContact.WX_STARTRECORD -> {
                doAudioRecord()
            }
            WebViewContact.WX_STOPRECORD -> {
                doStopAudio()
            }
            WebViewContact.WX_ONVOICERECORDEND -> {
                //注册监听录音结束时的调用
                Log.d("audio", "listener_recordend")
            }
            WebViewContact.WX_ONVOICEPLAYEND -> {
                //注册监听播放结束时的调用
                Log.d("audio", "listener_playend")
            }
            WebViewContact.WX_PLAYVOICE -> {
                val data = params["data"] as JSONObject
                // tmpParams holds the latest deferred request; permission callbacks and
                // onRequestPermissionsResult read it later, so a newer request replaces an older
                // pending one.
                tmpParams = data
                val localId = data.getString("localId")
                //播放接口
                AudioModule.newInstance().playVoice(this, localId)
            }
            WebViewContact.WX_PAUSEVOICE -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                val localId = data.getString("localId")
                //播放接口
                AudioModule.newInstance().pauseVoice(this, localId)
            }
            WebViewContact.WX_STOPVOICE -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                val localId = data.getString("localId")
                //播放接口
                AudioModule.newInstance().stopVoice(this, localId)
            }
            WebViewContact.WX_FINGERPRINT_CANAUTHENTICATE -> {
                doCheckFingerPrint()
            }
            WebViewContact.WX_SCANQRCODE -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                doScanCode(data)

            }
            WebViewContact.WX_DOCPREVIEW -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                doDocTrans(data)
            }
            WebViewContact.WX_GETNETWORKTYPE -> {
                doGetNetStatus()
            }
            WebViewContact.WX_READPDF -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                doReadPdf(data)
            }
            WebViewContact.WX_CHECKJSAPI -> {
                val data = params["data"] as JSONObject
                doCheckJSApi(data)
            }
            WebViewContact.WX_CHOOSE_IMAGE -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Request code 1004 is answered in onRequestPermissionsResult through
                    // storageCallBack; once granted, the image choice continues with whatever
                    // tmpParams holds at that time.
                    PermissionsUtils.grantSDcardPeromissions(this, 1004, object : PermissionsUtils.RequestPermissionsCallBack {
                        override fun onGranted() {
                            doChooseImage(tmpParams!!)
                        }

                        override fun onRefused() {

                        }

                        override fun onRequest() {

                        }

                    }.also { storageCallBack = it })

                } else {
                    doChooseImage(data)
                }
            }
            WebViewContact.WX_DOWNLOAD_IMAGE -> {

                val data = params["data"] as JSONObject
                tmpParams = data
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The download proceeds only when requestPermissions reports true; no callback
                    // is kept to resume it later.
                    if (PermissionCheckUtil.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                        doDownloadImage(tmpParams!!)
                    }
                } else {
                    doDownloadImage(data)
                }

            }
            WebViewContact.WX_DOWNLOAD_VOICE -> {
                val data = params["data"] as JSONObject
                tmpParams = data
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Same 1004 path as above; whichever storage request set storageCallBack last
                    // is the one resumed.
                    PermissionsUtils.grantSDcardPeromissions(this, 1004, object : ImlPermissionCallBack() {
                        override fun onGranted() {
                            doDownloadVoice(tmpParams!!)

                        }

                    }.also { storageCallBack = it })

                } else {
                    doDownloadVoice(data)

                }

            }
            WebViewContact.WX_UPLOADIMAGE -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    PermissionsUtils.grantSDcardPeromissions(this, 1004, object : ImlPermissionCallBack() {
                        override fun onGranted() {
                            doUploadImage(params["data"] as JSONObject)
                        }

                    }.also { storageCallBack = it })

                } else {
                    doUploadImage(params["data"] as JSONObject)
                }
            }
            WebViewContact.WX_UPLOADVOICE -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    PermissionsUtils.grantSDcardPeromissions(this, 1004, object : ImlPermissionCallBack() {
                        override fun onGranted() {
                            doUploadVoice(params["data"] as JSONObject)
                        }

                    }.also { storageCallBack = it })

                } else {
                    doUploadVoice(params["data"] as JSONObject)

                }

            }
            WebViewContact.WX_PREVIEWIMAGE -> {
                doImagePreview(params["data"] as JSONObject)
            }
            WebViewContact.WX_OPENBLUETOOTHADAPTER -> {
                //打开蓝牙
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Code 1006 has no branch in onRequestPermissionsResult here; onGranted runs
                    // only if PermissionsUtils calls it.
                    PermissionsUtils.grantBlueToothPeromissions(this, 1006, object : ImlPermissionCallBack() {
                        override fun onGranted() {
                            val adapter = BluetoothAdapter.getDefaultAdapter()
                            // The adapter is enabled and success reported at once; the reply does
                            // not wait for the radio to finish turning on.
                            adapter.enable()
                            val errBean = ErrBean()
                            errBean.errCode = 0
                            errBean.errMsg = "ok"
                            val gson = Gson()
                            val json = gson.toJson(errBean)
                            val obj = JSONObject(json)
                            doJSResponse(WebViewContact.WX_OPENBLUETOOTHADAPTER, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)

                        }

                    })

                } else {
                    val adapter = BluetoothAdapter.getDefaultAdapter()
                    adapter.enable()
                    val errBean = ErrBean()
                    errBean.errCode = 0
                    errBean.errMsg = "ok"
                    val gson = Gson()
                    val json = gson.toJson(errBean)
                    val obj = JSONObject(json)
                    doJSResponse(WebViewContact.WX_OPENBLUETOOTHADAPTER, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)


                }

            }
            WebViewContact.WX_CLOSEBLUETOOTHADAPTER -> {
                //关闭蓝牙
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    PermissionsUtils.grantBlueToothPeromissions(this, 1006, object : ImlPermissionCallBack() {
                        override fun onGranted() {
                            val adapter = BluetoothAdapter.getDefaultAdapter()
                            adapter.disable()
                            val errBean = ErrBean()
                            errBean.errCode = 0
                            errBean.errMsg = "ok"
                            val gson = Gson()
                            val json = gson.toJson(errBean)
                            val obj = JSONObject(json)
                            doJSResponse(WebViewContact.WX_CLOSEBLUETOOTHADAPTER, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)
                        }

                    })

                } else {
                    val adapter = BluetoothAdapter.getDefaultAdapter()
                    adapter.disable()
                    val errBean = ErrBean()
                    errBean.errCode = 0
                    errBean.errMsg = "ok"
                    val gson = Gson()
                    val json = gson.toJson(errBean)
                    val obj = JSONObject(json)
                    doJSResponse(WebViewContact.WX_CLOSEBLUETOOTHADAPTER, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)


                }

            }
            WebViewContact.WX_STARTBEACONDISCOVERY -> {
                // Before Android 4.3 there is no BLE scan API, so the request gets no reply at
                // all.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

                } else {
                    //开始搜索
                    val data = params["data"] as JSONObject
                    val uuidArray = data.getJSONArray("uuids")
                    uuids.clear()
                    for (i in 0 until uuidArray.length()) {
                        // Filters are normalised so " ABC-1 " matches a beacon reporting "abc-1".
                        uuids.add(uuidArray[i].toString().trim().toLowerCase())
                    }

                    // Each new discovery starts from an empty list.
                    synchronized(mLeDevices) { mLeDevices.clear() }

                    // A disabled adapter is answered with errCode 10000 "not init" and no scan
                    // starts; mBluetoothAdapter is null on devices without Bluetooth.
                    if (!mBluetoothAdapter!!.isEnabled()) {
                        val bean = ErrBean()
                        bean.errCode = 10000
                        bean.errMsg = "not init"
                        val gson = Gson()
                        val json = gson.toJson(bean)
                        val obj = JSONObject(json)
                        doJSResponse(WebViewContact.WX_STARTBEACONDISCOVERY, WebViewContact.Companion.FunctionType.ERROR, WebViewContact.Companion.callBackType.ONREADY, obj)
                    } else {
                        mBluetoothAdapter!!.startLeScan(mLeScanCallback)
                        val bean = ErrBean()
                        bean.errCode = 0
                        bean.errMsg = "ok"
                        val gson = Gson()
                        val json = gson.toJson(bean)
                        val obj = JSONObject(json)
                        doJSResponse(WebViewContact.WX_STARTBEACONDISCOVERY, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)
                        // Set after the success reply; addDevice also sets it on every scan
                        // result.
                        isSearch = true
                    }
                }


            }
            WebViewContact.WX_STOPBEACONDISCOVERY -> {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

                } else {
                    //停止搜索
                    mBluetoothAdapter!!.stopLeScan(mLeScanCallback)
                    val bean = ErrBean()
                    bean.errCode = 0
                    bean.errMsg = "ok"
                    val gson = Gson()
                    val json = gson.toJson(bean)
                    val obj = JSONObject(json)
                    doJSResponse(WebViewContact.WX_STOPBEACONDISCOVERY, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)
                    isSearch = false
                }

            }
            WebViewContact.WX_GETBEACONS -> {
                val bean = ListBean()
                bean.errCode = 0
                bean.errMsg = "ok"
                // Copied under the lock so Gson serialises a snapshot that the scan thread cannot
                // change mid-way.
                bean.beacons = synchronized(mLeDevices) { ArrayList(mLeDevices) }
                val gson = Gson()
                val json = gson.toJson(bean)
                val obj = JSONObject(json)
                doJSResponse(WebViewContact.WX_GETBEACONS, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)
            }
            WebViewContact.WX_ONBEACONUPDATE -> {
                val bean = ListBean()
                bean.errCode = 0
                bean.errMsg = "ok"
                bean.beacons = synchronized(mLeDevices) { ArrayList(mLeDevices) }
                val gson = Gson()
                val json = gson.toJson(bean)
                val obj = JSONObject(json)
                doJSResponse(WebViewContact.WX_ONBEACONUPDATE, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)
            }
            WebViewContact.WX_ONBEACONSERVICECHANGE -> {
                val bean = ServiceBean()
                // Reports adapter availability and whether discovery is running.
                bean.available = mBluetoothAdapter!!.isEnabled
                bean.discovering = isSearch
                bean.errCode = 0
                bean.errMsg = "ok"
                val gson = Gson()
                val json = gson.toJson(bean)
                val obj = JSONObject(json)
                doJSResponse(WebViewContact.WX_ONBEACONSERVICECHANGE, WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, obj)
            }
            "emp.badge.setBadge" -> {
                val data = params["data"] as JSONObject
                val cnt = if (data.has("count")) data.getInt("count") else 0
                // Posts the badge count to the tab UI; a missing count clears it to 0.
                EventBus.getDefault().post(EventManager.OnTabBadgeChange("", cnt))
                doJSResponse("emp.badge.setBadge", WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, JSONObject("{}"))
            }
            "emp.toast.show" -> {
                val data = params["data"] as JSONObject
                var msg: String = ""
                if (data.has("msg")) {
                    msg = data.getString("msg")
                }
                // An absent msg shows an empty toast.
                Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
                doJSResponse("emp.toast.show", WebViewContact.Companion.FunctionType.SUCCESS, WebViewContact.Companion.callBackType.ONREADY, JSONObject("{}"))
            }
            "emp.window.showSoftKeyboard" -> {
                showSoftKeyboard()

            }
        }

        plugins.forEach {
            val data = params["data"] as JSONObject
            var extParam : JSONObject? = null
            myurl?.let {
                URL(it).host?.let { host ->
                    extParam = data.put("domain", host)
                }
            }
            // extParam stays null when myurl is null; each reply uses a fresh callback context
            // carrying the command and the page's token.
            it.execute(cmd as String, extParam, JsApiPluginCallbackContext(this, cmd, token))
        }

    }


    /**
     * Toggles the keyboard rather than forcing it open, so it closes when already shown.
     */
    private fun showSoftKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }
    /**
     * Called under the mLeDevices lock. An entry with the same Bluetooth address is replaced with
     * fresh readings; a new address is added only if its uuid is in the filter list.
     */
    private fun addDevice(device: iBeaconClass.iBeacon?) {
        if (device == null) return
        isSearch = true
        for (i in 0 until mLeDevices.size) {
            if (mLeDevices[i].bluetoothAddress == device.bluetoothAddress) {
                mLeDevices[i] = device
            }
        }
        var entry = false
        for (i in 0 until mLeDevices.size) {
            if (mLeDevices[i].bluetoothAddress == device.bluetoothAddress) {
                entry = true
            }
        }
        if (!entry) {
            if (this.uuids.contains(device.uuid.trim())) {
                mLeDevices.add(device)
            }
        }
    }


    /**
     * urls must be an array of strings (the cast fails otherwise); current and cookies default to
     * "".
     */
    @Throws(JSONException::class)
    private fun doImagePreview(parmasObject: JSONObject) {
        var current = ""
        if (parmasObject.has("current")) {
            current = parmasObject.getString("current")
        }
        var cookies = ""
        if (parmasObject.has("cookies")) {
            cookies = parmasObject.getString("cookies")
        }
        val urlArray = parmasObject.getJSONArray("urls")
        val urlList = ArrayList<String>()
        // 根据json的应该逐一装入List
        for (index in 0 until urlArray.length()) {
            val url = urlArray.get(index)
            urlList.add(url as String)
        }
        ImagePreviewActivity.startImagePreviewActivity(this, current, urlList, cookies)

    }


    /*下载语音*/
    @Throws(JSONException::class)
    private fun doDownloadVoice(parmasObject: JSONObject) {

        val serverId = parmasObject.getString("serverId")
        parmasObject.getString("isShowProgressTips")
        val params = ArrayList<String>()
        params.add(serverId)
        downloadVoiceRs(params)

    }

    /*上传语音*/

    @Throws(JSONException::class)
    private fun doUploadVoice(parmasObject: JSONObject) {

        // localId and isShowProgressTips are required; the single local id is uploaded as a
        // one-item list.
        val localId = parmasObject.getString("localId")
        parmasObject.getString("isShowProgressTips")
        val params = ArrayList<String>()
        params.add(localId)
        doUploadVoiceRs(params)

    }


    /*下载图片*/

    @Throws(JSONException::class)
    private fun doDownloadImage(parmasObject: JSONObject) {

        // serverId and isShowProgressTips are required; the image is fetched through
        // downloadImage.
        val serverId = parmasObject.getString("serverId")
        parmasObject.getString("isShowProgressTips")
        val params = ArrayList<String>()
        params.add(serverId)
        downloadImage(params)


    }

    /**
     * Stops recording and returns whatever JSON the audio module produced as the WX_STOPRECORD
     * result.
     */
    private fun doStopAudio() {
        val jsonObject = AudioModule.newInstance().stopRecord()
        doJSResponse(WebViewContact.WX_STOPRECORD, FunctionType.SUCCESS, callBackType.ONDOING, jsonObject)
    }


    /**
     * 说话
     */
    private fun doAudioRecord() {
        // Recording starts only on Android M and later when requestPermissions reports true; on
        // earlier versions the condition is false and nothing starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && PermissionCheckUtil.requestPermissions(this,
                        arrayOf(Manifest.permission.RECORD_AUDIO))) {
            AudioModule.newInstance().startRecord(this)
        }

    }

    /**
     * WebView
     */

    private fun onWebViewOnReady() {

        // Notifies the page that the web view is ready, as a WEBVIEW_STATUS response.
        val jsonObject = JSONObject().put("status", "webview is ready")
        doJSResponse(WebViewContact.WEBVIEW, FunctionType.WEBVIEW_STATUS, callBackType.ONREADY, jsonObject)
    }


    /**
     * Wraps a result in the envelope the page's webViewBridgeReady expects: {"apiType":…,
     * "pluginStatus":…, "callBackType":…, "token":…, "data":…}. funType goes under "callBackType"
     * and pluginStatus is the callback type number; a null or 0 token is left out.
     */
    fun doJSResponse(apiType: String, funType: String, pluginStatus: Int, data: JSONObject, callbackId: Long? = null) {
        val jsonObject = JSONObject()
        jsonObject.put("apiType", apiType)
        jsonObject.put("pluginStatus", pluginStatus)
        jsonObject.put("callBackType", funType)
        if (callbackId != null && callbackId != 0.toLong()) {
            jsonObject.put("token", callbackId)

        }
        jsonObject.put("data", data)
        val onJSResult = jsonObject.toString()
        sendToJS(onJSResult)


    }

    /**
     * Same envelope plus "name", used for plugin events the page listens to.
     */
    fun doJSEventResponse(apiType: String, funType: String, pluginStatus: Int, eventName:String, data: JSONObject, callbackId: Long? = null) {
        val jsonObject = JSONObject()
        jsonObject.put("apiType", apiType)
        jsonObject.put("pluginStatus", pluginStatus)
        jsonObject.put("callBackType", funType)
        if (callbackId != null && callbackId != 0.toLong()) {
            jsonObject.put("token", callbackId)

        }
        jsonObject.put("name",eventName)
        jsonObject.put("data", data)
        val onJSResult = jsonObject.toString()
        sendToJS(onJSResult)


    }

    /**
     * Array variant of doJSResponse for plugin results that are lists.
     */
    fun doJSResponse(apiType: String, funType: String, pluginStatus: Int, data: JSONArray, callbackId: Long? = null) {
        val jsonObject = JSONObject()
        jsonObject.put("apiType", apiType)
        jsonObject.put("pluginStatus", pluginStatus)
        jsonObject.put("callBackType", funType)
        if (callbackId != null && callbackId != 0.toLong()) {
            jsonObject.put("token", callbackId)

        }
        jsonObject.put("data", data)
        val onJSResult = jsonObject.toString()
        sendToJS(onJSResult)


    }


    /**
     * The JSON text is inserted directly as the argument of webViewBridgeReady, so the page
     * receives an object, not a string. Hopping to the UI thread is required because results
     * arrive from bridge, network and Bluetooth threads.
     */
    fun sendToJS(result: String) {
        this.runOnUiThread {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                webview.evaluateJavascript("webViewBridgeReady($result)", ValueCallback { })
            }else{
                appView?.loadUrl("javascript:webViewBridgeReady($result)")
            }
        }
    }

    /**
     * Runs arbitrary script on the UI thread; before Android M it goes through a javascript: URL
     * on the Cordova view.
     */
    fun doJsFunCall(script: String) {
        this.runOnUiThread {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                webview.evaluateJavascript(script, ValueCallback { })
            } else {
                appView?.loadUrl("javascript:$script")
            }

        }

    }

    /**
     * Calls the page's empWindowOnResume hook if the page defines it.
     */
    fun doJsOnResumeCall() {
        val js = "" + "if(empWindowOnResume) empWindowOnResume()"
        doJsFunCall(js)
    }

    /**
     * Forwards the main screen's resume only to top views, whose pages live inside it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnMainActivityResume) {
        if (isTopView) {
            doJsOnResumeCall()
        }
    }

    fun doJsOnH5SidebarShowCall() {
        val js = "" + "if(empOnH5SidebarShow) empOnH5SidebarShow()"
        doJsFunCall(js)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnH5SideBarShow) {
        doJsOnH5SidebarShowCall()
    }


    fun doJsOnH5SidebarHideCall() {
        val js = "" + "if(empOnH5SidebarHide) empOnH5SidebarHide()"
        doJsFunCall(js)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnH5SideBarHide) {
        doJsOnH5SidebarHideCall()
    }

    /** emp.waterMark: the page that asked shows the new watermark text. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: cn.talrira.watermarkview.event.WaterMarkChangeTextEvent) {
        if (event.activity === this) addWaterMarkView(event.content)
    }


    /*解锁成功*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnUnLockSuccess) {
        Log.d("api", event.toString())
        val jsonObject = JSONObject().put("result", true)
        doJSResponse(WebViewContact.API_TYPE_AUTO, FunctionType.SUCCESS, callBackType.ONDOING, jsonObject)
    }

    /*解锁失败*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnUnLockFail) {
        Log.d("api", event.toString())
        val jsonObject = JSONObject().put("result", false)
        doJSResponse(WebViewContact.API_TYPE_AUTO, FunctionType.SUCCESS, callBackType.ONDOING, jsonObject)
        if(BuildConfigUtil.getBoolean("webview_close_when_unlock_failed",true) && this.instanceId == event.instanceId){
            finish()
        }
    }

    /*录音结束*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PluginsEventManager.OnAudioRecordComplete) {
        // The audio module's result object is forwarded unchanged as the record-end event.
        val jsonObject = event.result as JSONObject
        doJSResponse(WebViewContact.WX_ONVOICERECORDEND, FunctionType.SUCCESS, callBackType.ONDOING, jsonObject)
    }

    /*语音播放结束*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PluginsEventManager.OnAudioPlayComplete) {
        val jsonObject = event.result as JSONObject
        doJSResponse(WebViewContact.WX_ONVOICEPLAYEND, FunctionType.SUCCESS, callBackType.ONDOING, jsonObject)
    }

    /*扫码完成，返回结果*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnJSScanResult) {
        //{"resultType":"success","data":{"resultStr":"standard result String"}}
        val result = event.result
        // Builds {"resultType":"success","data":{"resultStr":…}}; when building fails, an error
        // reply goes out first and the success reply follows anyway.
        val jsonObject = JSONObject()
        val dataJsonObject = JSONObject()
        try {
            dataJsonObject.put("resultStr", result)
            jsonObject.put("resultType", "success")
            jsonObject.put("data", dataJsonObject)

        } catch (e: JSONException) {
            val dataJsonObject = JSONObject()
            dataJsonObject.put("msg", e.message)
            doJSResponse(WebViewContact.WX_SCANQRCODE, FunctionType.ERROR, callBackType.ONDOING, dataJsonObject)
            e.printStackTrace()
        }
        Log.d("onActivityRes", "res")
        doJSResponse(WebViewContact.WX_SCANQRCODE, FunctionType.SUCCESS, callBackType.ONDOING, jsonObject)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Log.println(Log.DEBUG, "onActivityRes", intent?.getStringExtra("qr_scan_result") + "-----1111111111")
        if (requestCode == CHOOSE_IMAGE_REQUEST) {// 选择图片返回的参数
            // Result of the Matisse album picker
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // On KitKat and later the picker's path list is used directly; older versions
                // resolve each returned URI to a path. Each path is sent in image-scheme form.
                val selected = Matisse.obtainResult(intent)
                val resList = JSONArray()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.getStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH)?.forEach {
                        resList.put(PathUtil.imagePathToSchema(it))
                    }
                } else {
                    for (uri in selected) {
                        Log.d("uri", uri.toString())
                        val path: String? = UriUtils.getImagePath(this, uri, null)
                        resList.put(PathUtil.imagePathToSchema(path))
                    }
                }
                val resultObj = JSONObject()
                try {
                    resultObj.put("localIds", resList)
                } catch (e: JSONException) {
                    doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", e.message))
                    e.printStackTrace()
                }
                doJSResponse(WX_CHOOSE_IMAGE, SUCCESS, ONDOING, resultObj)
                Log.d("Matisse", "resList: $resList")
            } else if (resultCode == RESULT_CANCELED && intent != null) {
                doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else if (resultCode == RESULT_CANCELED) {
                doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else {
                doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", "No images selected"))
            }
            return
        } else if (requestCode == FileManagerJSApi.CODE_REQUEST_FILEMANAGER_IMAGE) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // File-manager image picks are posted as a FileManagerEvent with scheme URIs and
                // plain paths instead of replying to the page directly; an empty selection is an
                // error.
                val selected = Matisse.obtainResult(intent)
                val resList = JSONArray()
                val filePathList = arrayListOf<String>()
                if (selected.isEmpty()) {
                    doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "No images selected"))
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        intent.getStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH)?.forEach {
                            // A path that imagePathToSchema cannot convert makes the !! throw.
                            val uri = PathUtil.imagePathToSchema(it)!!
                            resList.put(uri)
                            filePathList.add(it)
                        }
                    } else {
                        for (uri in selected) {
                            Log.d("uri", uri.toString())
                            val path = UriUtils.getImagePath(this, uri, null)
                            val newUri = PathUtil.imagePathToSchema(path)!!
                            resList.put(newUri)
                            filePathList.add(path ?: "")
                        }
                    }
                    EventBus.getDefault().post(FileManagerEvent(true, resList, filePathList, "upload succeeded"))
                }
            } else if (resultCode == RESULT_CANCELED && intent != null) {
                doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else if (resultCode == RESULT_CANCELED) {
                doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else {
                doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "No images selected"))
            }
            return
        } else if (requestCode == FileManagerJSApi.CODE_REQUEST_FILEMANAGER) {
            // A single pick arrives in intent.data, several in clipData; neither produces a
            // failure event.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val resList = JSONArray()
                val filePathList = arrayListOf<String>()
                if (intent.data != null) {
                    // A single file was picked
                    val uri = intent.data
                    // A URI that cannot be resolved yields a null path, stored as JSON null in
                    // resList and as "" in filePathList.
                    val filePath = UriUtilsUltimate.getFilePathByUri(this, uri)
                    resList.put(filePath)
                    filePathList.add(filePath ?: "")
                } else {
                    intent.clipData ?: run {
                        EventBus.getDefault().post(FileManagerEvent(false, null, null, "No images selected"))
                        return
                    }
                    // Several files were picked
                    for (i in 0 until (intent.clipData?.itemCount ?: 0)) {
                        val path = UriUtilsUltimate.getFilePathByUri(this, intent.clipData!!.getItemAt(i).uri)
                        resList.put(path)
                        filePathList.add(path ?: "")
                    }
                }
                EventBus.getDefault().post(FileManagerEvent(true, resList, filePathList, "upload succeeded"))
            } else if (resultCode == RESULT_CANCELED && intent != null) {
                doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else if (resultCode == RESULT_CANCELED) {
                doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else {
                doJSResponse(EMP_CHOOSE_FILE, ERROR, ONDOING, JSONObject().put("msg", "No images selected"))
            }
            return
        } else if (requestCode == 161) {
            // Request 161 returns the scan text under "qr_scan_result"; any other outcome is
            // reported with an empty message.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val qrScan = intent.getStringExtra("qr_scan_result")
                val res = JSONObject().also {
                    try {
                        val data = JSONObject().put("resultStr", qrScan)
                        it.put("resultType", "success").put("data", data)
                    } catch (e: JSONException) {
                        doJSResponse(WX_SCANQRCODE, ERROR, ONDOING, JSONObject().put("msg", e.message)); e.printStackTrace()
                    }
                    Log.println(Log.INFO, "onActivityRes", "res")
                }
                doJSResponse(WX_SCANQRCODE, SUCCESS, ONDOING, res)
            } else {
                doJSResponse(WX_SCANQRCODE, ERROR, ONDOING, JSONObject().put("msg", ""))
            }
        } else if (requestCode == 162) {// 多选照片
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // Request 162 returns the chosen files as the "MULTIPLEFILENAMES" string list.
                val list = intent.getStringArrayListExtra("MULTIPLEFILENAMES")
                val resList = JSONArray()
                list?.forEach {
                    resList.put(it)
                }
                val resultObj = JSONObject()
                try {
                    resultObj.put("localIds", resList)
                } catch (e: JSONException) {
                    doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", e.message))
                    e.printStackTrace()
                }

                doJSResponse(WX_CHOOSE_IMAGE, SUCCESS, ONDOING, resultObj)
            } else if (resultCode == RESULT_CANCELED && intent != null) {
                doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else if (resultCode == RESULT_CANCELED) {
                doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", "Action Canceled"))
            } else {
                doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", "No images selected"))
            }
        } else if (requestCode == 176) {// 单选照片
            // A photo taken for request 176 is cropped in place and comes back as request 177.
            compressPicture(intent?.data, 800, 800, 177)
        } else if (requestCode == 177) {// 压缩完成后进行返回单选照片
            if (requestCode == 177) {
                val resultObj = JSONObject()
                try {
                    // The cropped image's path goes out as localIds; a missing result URI makes
                    // the !! throw.
                    resultObj.put("localIds", intent?.data!!.path)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    doJSResponse(WX_CHOOSE_IMAGE, ERROR, ONDOING, JSONObject().put("msg", e.message))
                }

                doJSResponse(WX_CHOOSE_IMAGE, SUCCESS, ONDOING, resultObj)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * A null code is dropped, because JSONObject.put removes a key whose value is null.
     */
    private fun doJSError(action: String, message: String, code: String? = null, callbackId: Long? = null) {
        doJSResponse(action, ERROR, ONDOING, JSONObject().put("msg", message).put("code", code), callbackId)
    }

    /**
     * When opened from a notification as the only activity in its task, the app's launcher
     * activity is started first so closing does not leave the user outside the app. With
     * appWidgetBack2Source, the widget is refreshed and the home screen shown.
     */
    override fun finish() {
        if ("notification".equals(from) && isTaskRoot) {
            openAppByPkgName(packageName)
        } else {
            if (isFromWidgetAndResume()) {
                broadcast2AppWidget(this)
                BusinessContext.getWork()?.updateWorkData(this,true)
                back2Home()
            }
        }
        super.finish()
    }

    /**
     * Tears down in order: hides views, clears the dialog listener, dismisses loading, saves app
     * state 7, unregisters from EventBus, removes the window, releases audio, optionally clears
     * cache, then lets plugins clean up before the base class and the Cordova view are destroyed.
     */
    override fun onDestroy() {
        mWebviewErrorView.visibility = View.GONE
        CordovaWindowManager.instance.setClickListener(null)
        doLoadingDialogDismiss()
        webview.visibility = View.GONE
        if (appid?.isNotEmpty() == true) {
            CordovaContext.instance
                .saveh5state(7, apptype as String, appid as String, appVersion as String)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        CordovaWindowManager.instance.delWindow(this)
        AudioModule.newInstance().releaseMedia()
        if (WebViewContext.instance.mustWebviewClearCache()) {
            this.clearCacheBfDes()
        }
        plugins.forEach { plugin ->
            plugin.onDestroy(this)
        }
        plugins.clear()
        super.onDestroy()
        CordovaWebViewManager.remove(this)
        if (appView != null) {
            // handleDestroy runs after super.onDestroy, and appView is nulled so later callbacks
            // skip it.
            appView!!.handleDestroy()
        }
        appView = null
    }

    /**
     * JavaScript is switched off before the cache is cleared, so the page cannot run while it goes
     * away.
     */
    private fun clearCacheBfDes() {
        val mWebSettings = webview.settings
        mWebSettings.javaScriptEnabled = false
        webview.clearCache(true)
    }

    /**
     * Also deletes everything under the app's cacheDir, not only the WebView cache.
     */
    private fun clearCacheBfLoad() {
        webview.clearCache(true)
        webview.clearFormData()
        cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * Theme colour is applied first and fTitleColor after it, so a URL colour wins. A filtered
     * page closes after 100 ms, the page's resume hook is called, and a loading dialog that was
     * showing is shown again.
     */
    override fun onResume() {
        super.onResume()
        if (PluginsContext.instance.isUseTheme) {
            setHeaderBg(if (CommonContext.getCommonCheckApiCallback().isUseThemeWhite) resources.getColor(R.color.title_bar_background_color_tint) else PluginsContext.instance.themeColor)
        }
        if (!TextUtils.isEmpty(fTitleColor)) {
            try {
                setHeaderBg(Color.parseColor(fTitleColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (mustFinished) {
            Handler().postDelayed({ this@CordovaWebViewActivity.finish() }, 100)
        }
        doJsOnResumeCall()
        if (isLoadShowing) {
            loadingDialogShow(canNotLoadingCancel)
        }
    }

    /**
     * Inside an ActivityFragment the status bar is hidden instead of coloured, because the host
     * activity owns it.
     */
    private fun setHeaderBg(color: Int) {
        webview_header?.setBackgroundColor(color)
        if(isActivityFragment()){
            setStatusBarVisibility(false)
            return
        }
        setStatusBarColor(color)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // When mResponseImgPermission is false, any result first resumes the pending image choice
        // and skips everything below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The first permission result always continues the pending image selection
        if (!mResponseImgPermission) {
            mResponseImgPermission = true
            doChooseImage(tmpParams!!)
            return
        }

        // Top views skip both the request code handling and the plugin forwarding.
        if (isTopView)
            return
        when (requestCode) {
            1001 -> {
                // Every permission must be granted: results [0, -1] do nothing.
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) doScanCode(tmpParams!!)
            }
            1004 -> {
                if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) storageCallBack?.onGranted()
            }
            // Code 1005 starts recording whatever the user answered.
            1005 -> {
                AudioModule.newInstance().startRecord(this)
            }
            else -> {
            }
        }
        // Plugins receive every result so they can resume their own pending requests.
        plugins.forEach { plugin ->
            plugin.onRequestPermissionsResult(this, requestCode, arrayOf(*permissions), grantResults)
        }
    }

    /**
     * Result arrives as request 176, which hands the image on to the crop step.
     */
    private fun takePicture() {
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        intent.putExtra("output", Uri.parse(cacheDir.path + File.separator + "temp"))
        startActivityForResult(intent, 176)
    }

    /**
     * Asks the system crop activity for a 2:1 crop scaled to 800 × 800 JPEG, written back to the
     * same URI, and returned under req_code.
     */
    private fun compressPicture(uri: Uri?, out_x: Int, out_y: Int, req_code: Int) {
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 2)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", out_x)
        intent.putExtra("outputY", out_y)
        intent.putExtra("scale", true)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.putExtra("return-data", false)
        intent.putExtra(
            "outputFormat", Bitmap.CompressFormat.JPEG.toString()
        )
        intent.putExtra("noFaceDetection", true)
        startActivityForResult(intent, req_code)
    }

    /**
     * Launches an installed app by package name; an app without a launch intent is silently
     * skipped.
     */
    private fun openAppByPkgName(pkgName: String) {
        try {
            val packageManager = packageManager
            val intent = packageManager.getLaunchIntentForPackage(pkgName)
            intent?.let {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Controlled only by the appWidgetBack2Source build flag.
     */
    private fun isFromWidgetAndResume(): Boolean {
        return BuildConfigUtil.getBoolean("appWidgetBack2Source", false)
    }

    /**
     * Shows the launcher, so closing a page opened from a widget lands on the home screen.
     */
    private fun back2Home() {
        val it = Intent(Intent.ACTION_MAIN)
        it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        it.addCategory(Intent.CATEGORY_HOME)
        startActivity(it)
    }

    /**
     * Tells the widget to refresh; setPackage restricts the broadcast to the configured
     * application id.
     */
    private fun broadcast2AppWidget(context: Context?) {
        val intent = Intent("com.talrira.appwidget.action.UPDATE_FROM_WORK")
        intent.setPackage(BuildConfigUtil.getString("APPLICATION_ID",""))
        intent.putExtra("action_type", "from_home_update_itemclick_freeze")
        context?.sendBroadcast(intent)
    }

    override fun onCloseWindowErr() {

    }

    /**
     * Downloads the yunpan file off the main thread into external storage under
     * /Portal/download/<name>. Message 0 is sent only when downloadFiles does not return -1, so
     * uiHandler then records and opens the file.
     */
    inner class DownloadThread : Thread() {
        override fun run() {
            val yunpanBussiness = HttpDownloader()
            val code = yunpanBussiness.downloadFiles(
                yunpanFilesBean!!.fileUrl,
                "Portal/download", yunpanFilesBean!!.name
            )
            val file = File(android.os.Environment.getExternalStorageDirectory(), "/Portal/download/")
            file.mkdirs()
            // file is assigned before the message is sent, as uiHandler requires.
            this@CordovaWebViewActivity.file = File(file, yunpanFilesBean!!.name)
            if (code != -1) {
                val msg = Message()
                msg.what = 0
                uiHandler.sendMessage(msg)
            }
        }
    }




    /**
     * Factories for launch intents. Every extra they write uses a key that loadWebView reads back.
     */
    companion object {
        /**
         * Builds an explicit intent for this class; onCreateIntent adds only the non-null values.
         */
        private fun makeIntent(
            context: Context,
            pUrl: String?,
            pTitle: String?,
            type: String?,
            appid: String?,
            appVersion: String?,
            from: String?,
            myfileid: String?,
            yunfileid: String?,
        ): Intent {
            val intent = Intent(context, CordovaWebViewActivity::class.java)
            onCreateIntent(intent, pUrl, pTitle, type, appid, appVersion, from, myfileid, yunfileid)
            return intent
        }

        /**
         * Reified variant for subclasses, so the intent targets the concrete type T.
         */
        inline fun <reified T : CordovaWebViewActivity> makeIntent2(
            context: Context,
            pUrl: String?,
            pTitle: String?,
            type: String?,
            appid: String?,
            appVersion: String?,
            from: String?,
            myfileid: String?,
            yunfileid: String?,
        ): Intent {
            val intent = Intent(context, T::class.java)
            onCreateIntent(intent, pUrl, pTitle, type, appid, appVersion, from, myfileid, yunfileid)
            return intent
        }

        /**
         * In landscape the page opens as an ActivityFragment in the "default" navigation host,
         * which rebuilds its intent through setOnCreateIntent; otherwise a normal activity is
         * started. A non-activity context needs NEW_TASK, and single-instance web apps also clear
         * the task.
         */
        @JvmOverloads
        fun startActivity(
            context: Context, pUrl: String?, pTitle: String?, from: String? = null
        ) {
            val intent = Intent(context, CordovaWebViewActivity::class.java)
            onCreateIntent(intent,pUrl,pTitle,null,null,null,from,null,null)
            if(checkLandscape(context)){
                val fragment = ActivityFragment()
                fragment.setActivityClass(CordovaWebViewActivity::class)
                fragment.setActivityId(CordovaWebViewActivity::class.java.name)
                fragment.setIntent(null)
                fragment.setOnCreateIntent { fragmentIntent: Intent ->
                    onCreateIntent(fragmentIntent, pUrl, pTitle, null, null, null, from, null, null)
                }
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)
                return
            }
            if(context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if(isWebAppSingleInstance()){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Same routing as startActivity, for a subclass T.
         */
        inline fun <reified T : CordovaWebViewActivity> startActivity2(
            context: Context, pUrl: String?, pTitle: String?, from: String?
        ) {
            val intent = Intent(context, T::class.java)
            onCreateIntent(intent,pUrl,pTitle,null,null,null,from,null,null)
            if(checkLandscape(context)){
                val fragment = ActivityFragment()
                fragment.setActivityClass(T::class)
                fragment.setActivityId(T::class.java.name)
                fragment.setIntent(null)
                fragment.setOnCreateIntent { fragmentIntent: Intent ->
                    onCreateIntent(fragmentIntent, pUrl, pTitle, null, null, null, from, null, null)
                }
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)
                return
            }
            if(context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if(isWebAppSingleInstance()){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Launch for an app page with type, id and version; unlike the overload above it has no
         * landscape fragment route.
         */
        @JvmOverloads
        fun startActivity(
            context: Context, pUrl: String, pTitle: String?, type: String?,
            appid: String, appVersion: String?
        ) {
            val intent = Intent(context, CordovaWebViewActivity::class.java)
            onCreateIntent(intent,pUrl,pTitle,type,appid,appVersion,null,null,null)
            if(context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if(isWebAppSingleInstance()){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }

        inline fun <reified T : CordovaWebViewActivity> startActivity2(
            context: Context,
            pUrl: String,
            pTitle: String?,
            type: String?,
            appid: String,
            appVersion: String? = null
        ) {
            val intent = Intent(context, T::class.java)
            onCreateIntent(intent,pUrl,pTitle,type,appid,appVersion,null,null,null)
            if(context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if(isWebAppSingleInstance()){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Extra keys match loadWebView: type goes under "apptype" and the yunpan id under
         * "yunfileid".
         */
        @JvmStatic
        fun onCreateIntent(
            intent: Intent,
            pUrl: String?,
            pTitle: String?,
            type: String?,
            appid: String?,
            appVersion: String?,
            from: String?,
            myfileid: String?,
            yunfileid: String?
        ) {
            if (pUrl != null) {
                intent.putExtra("url", pUrl)
            }
            if (pTitle != null) {
                intent.putExtra("title", pTitle)
            }
            if (type != null) {
                intent.putExtra("apptype", type)
            }

            if (appid != null) {
                intent.putExtra("appid", appid)
            }

            if (appVersion != null) {
                intent.putExtra("appVersion", appVersion)
            }

            if (from != null) {
                intent.putExtra("from", from)
            }

            if (myfileid != null) {
                intent.putExtra("myfileid", myfileid)
            }

            if (yunfileid != null) {
                intent.putExtra("yunfileid", yunfileid)
            }
        }

        /**
         * Opens a yunpan file preview; the menu then shows yunpan actions.
         */
        @JvmStatic
        fun startActivityFromYun(
            context: Context,
            pUrl: String?,
            pTitle: String?,
            yunfileid: String
        ) {
            val intent =
                makeIntent(context, pUrl, pTitle, null, null, null, null, null, yunfileid)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Tablets in landscape open the page as a fragment in the default navigation host; phones
         * start a normal activity with the my-file id.
         */
        @JvmStatic
        fun startActivityFromMyFile(
            context: Context,
            pUrl: String?,
            pTitle: String?,
            myfileid: String
        ) {
            if (context.checkLandscape()) {
                //平板环境
                val activityFragment = ActivityFragment().apply {
                    setActivityClass(CordovaWebViewActivity::class)
                    setActivityId(CordovaWebViewActivity::class.java.name)
                    setIntent(null)
                    setOnCreateIntent {
                        this@Companion.onCreateIntent(
                            it, pUrl, pTitle, null, null, null, null, myfileid, null
                        )
                    }
                }
                NavigationHostManager.getNavigationHost("default")?.startFragment(activityFragment)
            } else {
                //手机环境
                val intent =
                    makeIntent(context, pUrl, pTitle, null, null, null, null, myfileid, null)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }

        }


        /**
         * Sets isOA explicitly; false turns off token and orgid parameters and JS library
         * injection.
         */
        @JvmStatic
        fun startActivity(context: Context, pUrl: String, pTitle: String?, isOA: Boolean) {
            val intent = Intent(context, CordovaWebViewActivity::class.java)
            intent.putExtra("url", pUrl)
            intent.putExtra("title", pTitle)
            intent.putExtra("isOA", isOA)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Test pages load the URL unchanged, as handled by the isTest branch in loadWebView.
         */
        @JvmStatic
        fun startTestActivity(context: Context, pUrl: String, pTitle: String?) {
            val intent = Intent(context, CordovaWebViewActivity::class.java)
            intent.putExtra("url", pUrl)
            intent.putExtra("title", pTitle)
            intent.putExtra("isTest", true)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Also passes the user name and id read into userName and userId.
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            pUrl: String,
            pTitle: String?,
            isOA: Boolean,
            userName: String,
            userId: String
        ) {
            val intent = Intent(context, CordovaWebViewActivity::class.java)
            intent.putExtra("url", pUrl)
            intent.putExtra("title", pTitle)
            intent.putExtra("isOA", isOA)
            intent.putExtra("userName", userName)
            intent.putExtra("userId", userId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Passes a window id, registered with CordovaWindowManager, and a dataType that selects
         * URL or HTML-string loading.
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            pUrl: String,
            pTitle: String?,
            pId: String,
            dataType: Int
        ) {
            val intent = Intent(context, CordovaWebViewActivity::class.java)
            intent.putExtra("url", pUrl)
            intent.putExtra("title", pTitle)
            intent.putExtra("id", pId)
            intent.putExtra("dataType", dataType)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        // Forwards plugin results to the activity; holds it weakly so a pending callback does not keep it alive.
        class JsApiPluginCallbackContext(
            cordovaWebViewActivity: CordovaWebViewActivity,
            private val action: String,
            private val callbackId: Long
        ) :
            ICallbackContext {
            /**
             * Only a weak reference is held; every callback below does nothing once the activity
             * has been collected.
             */
            private var _cordovaWebViewActivity: WeakReference<CordovaWebViewActivity?> =
                WeakReference(cordovaWebViewActivity)
            private val cordovaWebViewActivity: CordovaWebViewActivity?
                get() = _cordovaWebViewActivity.get()

            /**
             * The only way to change the target; it is private and used by no shown member.
             */
            private fun setCordovaWebViewActivity(value: CordovaWebViewActivity?) {
                _cordovaWebViewActivity = WeakReference(value)
            }

            /**
             * Captured at construction, so it stays the page's id even after the activity is gone,
             * or "" if it was already gone.
             */
            override val instanceId: String = cordovaWebViewActivity?.instanceId ?: ""

            /**
             * Errors go out as ONDOING responses with the action and token; without a message the
             * page gets "".
             */
            override fun error(message: String?) {
                cordovaWebViewActivity?.doJSError(action, message ?: "", null, callbackId)
            }

            override fun error(message: String?, code: String?) {
                cordovaWebViewActivity?.doJSError(action, message ?: "", code, callbackId)
            }

            /**
             * A missing name becomes "" and missing data becomes {}.
             */
            override fun event(name: String?, data: JSONObject?) {
                cordovaWebViewActivity?.doJSEventResponse(
                    action,
                    FunctionType.EVENT,
                    callBackType.ONDOING,
                    name ?: "",
                    data ?: JSONObject(),
                    callbackId
                )
            }

            /**
             * Null data is sent as an empty object.
             */
            override fun success(data: JSONObject?) {
                cordovaWebViewActivity?.doJSResponse(
                    action,
                    FunctionType.SUCCESS,
                    callBackType.ONDOING,
                    data ?: JSONObject(),
                    callbackId
                )
            }

            override fun success(data: JSONArray) {
                cordovaWebViewActivity?.doJSResponse(
                    action,
                    FunctionType.SUCCESS,
                    callBackType.ONDOING,
                    data,
                    callbackId
                )
            }

        }
    }
}

/**
 * Reads the useUi3 build flag, default false; initView skips white-theme tinting when it is on.
 */
fun useUi3(): Boolean {
    return BuildConfigUtil.getBoolean("useUi3", false)
}

/**
 * Picks a download file name. Up to Lollipop it delegates to FileUtils; later it tries
 * Content-Disposition, then the URL path, then FileUtils, and finally "tmp" plus the current time
 * in milliseconds.
 */
fun guessFileName(url: String?, contentDisposition: String?, mimetype: String?): String {
    return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
        FileUtils.guessFileName(url, contentDisposition, mimetype)
    } else {
        var fileName = ""
        try {
            // 'attachment; filename="a.pdf"' splits on "=" into two parts; the second,
            // "\"a.pdf\"", has its quotes stripped to give a.pdf. A value with a second "=" keeps
            // only the text up to it.
            if (!contentDisposition.isNullOrEmpty() && contentDisposition.indexOf("=") > 0) {
                val slice = contentDisposition.split("=".toRegex()).toTypedArray()
                fileName = slice[1]
                if (fileName.length > 2 && fileName.startsWith("\"") && fileName.endsWith("\"")) {
                    fileName = fileName.substring(1, fileName.length - 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (fileName.isEmpty()) {
                // URL.getFile includes the query, so "/files/report%20v2.doc?x=1" is decoded and
                // cut at "?" to give "report v2.doc".
                val urlPath = URL(url).file
                if (!urlPath.isNullOrEmpty()) {
                    var path = URLDecoder.decode(urlPath, "UTF-8")
                    val p = path.indexOf('?')
                    if (p > 0) {
                        path = path.substring(0, p)
                    }
                    fileName = path.substring(path.lastIndexOf('/') + 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (fileName.isEmpty()) {
                fileName = FileUtils.guessFileName(url, contentDisposition, mimetype)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (fileName.isEmpty()) {
            fileName = "tmp" + Date().time
        }
        fileName
    }
}

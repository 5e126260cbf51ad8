package com.talrira.feature.webview

import android.content.Context
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import cn.talrira.feature.webview.CordovaWebViewActivityVariant
import cn.talrira.jsapi.plugin.common.IWebViewTitleBarDelegate
import cn.talrira.org.apache.cordova.ICordovaWebViewInstance
import cn.talrira.util.BuildConfigUtil
import com.talrira.common.CommonContext
import com.talrira.im.event.EventManager
import com.talrira.im.utils.ToastUtils
import com.talrira.im.view.LoadDialogFragment
import com.talrira.plugins.PluginsContext
import java.net.MalformedURLException
import java.util.Timer
import org.apache.cordova.engine.MySystemWebChromeClient
import org.apache.cordova.engine.MySystemWebViewEngine
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class CordovaWebViewActivity : CordovaWebViewActivityVariant(), View.OnClickListener,
    CordovaWindowManager.ClickListener, IWebViewTitleBarDelegate, ICordovaWebViewInstance {

    private var loadDialogFragment: LoadDialogFragment? = null//loading的dialogfragment
    private var isH5TextSizeSolid = false//是否固定h5字体大小
    private var isLoadShowing = false
    private var isLoadingTopPage = false
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var fullscreenContainer: FrameLayout? = null
    var mRequestedOrientation: Int = 0

    var downloadTimer: Timer? = null
    var downloadUrlOld: String? = null
    var isDownloadFile = false
    private var needToDebug = false

    val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    )

    fun getNeedToDebug(): Boolean {
        return needToDebug
    }

    fun showDebugTip(msg: String) {
        if (needToDebug) {
            ToastUtils.show(msg)
        }
    }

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

    fun loadingDialogShow(canNotCancel: Boolean = false) {
        viewModel.loadingShow(canNotCancel)
    }

    override fun doLoadingDialogShow(canNotCancel: Boolean) {
        Log.i(TAG,"(instanceId=${getInstanceId()},isLoadShowing=$isLoadShowing)loadingDialogShow:canNotCancel=$canNotCancel")
        isLoadShowing = true
        val fragment =
            LoadDialogFragment.newInstance("", true, true)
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

    override fun doLoadingDialogDismiss() {
        if (! isLoadShowing) return
        isLoadShowing = false
        if (loadDialogFragment != null) {
            loadDialogFragment?.dismissAllowingStateLoss()
        }
        loadDialogFragment = null
    }

    fun setLoadingTopPage(isLoadingTopPage: Boolean) {
        this.isLoadingTopPage = isLoadingTopPage
    }

    private fun initData() {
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
        if (WebViewContext.getInstance().useJsapiInOnload()) {
            injectJSLibrary(true, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings()
                .setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        }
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

        init()
        val cordovabwv =
            this.appView.getEngine() as MySystemWebViewEngine
        //重写WebViewClient中的一些方法，单独做处理
        val newClient =
            InitDataWebViewClient(this, cordovabwv, cordovabwv)
        webview.setWebViewClient(newClient)
        //设置WebChromeClient，这里会设置做一些其它处理，比如：全屏播放视频相关 等等
        webview.setWebChromeClient(object : MySystemWebChromeClient(cordovabwv) {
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
        if (CommonContext.isScreenShotForbidden || BuildConfigUtil.getBoolean(
                "H5ForbidCopy",
                true
            )
        ) webview.setOnLongClickListener(InitDataLongClickListener)
        webview.setDownloadListener(
            InitDataDownloadListener(
                this,
                newClient
            )
        )

        webview.getSettings().setDomStorageEnabled(true)

        webview.getSettings()
            .setUserAgentString(webview.getSettings().getUserAgentString() + " EMP-v3.x")

        webview.clearHistory()

        isLoadingTopPage = false

        PluginsContext.instance.initLockModule() //初始化模块锁
        Log.println(Log.INFO,"webview","initData")
    }

    inner class JavascriptBridge internal constructor() {
        @JavascriptInterface
        @Throws(MalformedURLException::class, JSONException::class)
        fun send(message: String) {
            val jsonCallInfo = JSONObject(message)
            doJSRequest(jsonCallInfo)
        }
    }

    class FullscreenHolder(context: Context) : FrameLayout(context) {
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            return true
        }

        init {
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.black))
        }
    }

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

    private fun setStatusBarVisibility(visible: Boolean) {
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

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
}

package com.talrira.feature.webview

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import cn.talrira.android.content.getScreenOriginationConfig
import cn.talrira.android.content.requestedOrientationByScreenOriginationConfig
import cn.talrira.feature.webview.CordovaWebViewActivityVariant
import cn.talrira.im.common.navigation.isActivityFragment
import cn.talrira.jsapi.plugin.common.IWebViewTitleBarDelegate
import cn.talrira.org.apache.cordova.ICordovaWebViewInstance
import com.talrira.business.BusinessContext
import com.talrira.business.jsapi.JsapiManager
import com.talrira.common.CommonContext
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.cordova.CordovaContext
import com.talrira.feature.webview.util.AndroidBug5497Workaround
import com.talrira.im.base.MyActivityManager
import com.talrira.im.utils.PermissionsUtils
import com.talrira.jsapi.IJSApiPlugin
import com.talrira.plugins.PluginsContext
import com.talrira.util.PathUtil
import java.io.File
import java.io.FileInputStream
import java.util.UUID
import kotlinx.coroutines.launch
import org.apache.cordova.engine.MyCordovaWebViewClient
import org.greenrobot.eventbus.EventBus
import unnamed.WebViewContact

class CordovaWebViewActivity : CordovaWebViewActivityVariant(), View.OnClickListener, CordovaWindowManager.ClickListener, IWebViewTitleBarDelegate,
    ICordovaWebViewInstance {
    var file: File? = null
    private var from: String? = null
    private var isH5TextSizeSolid = false

    var mActivity: Activity? = null

    private var mWHeight = 0

    private var mustLoadingKeep = false

    private var canNotLoadingCancel = false
    private var mustFinished = false

    private var myfileid: String? = null
    private var userId: String? = null
    private var userName: String? = null
    private var yunpanFileid: String? = null
    private var fTitleColor: String? = null
    private var isFullScreen = false
    private var isOA = false

    private var appid: String? = null
    private var apptype: String? = null
    private var appVersion: String? = null

    private var plugins: ArrayList<IJSApiPlugin>? = null

    private var jsapiManager: JsapiManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String? = getProcessName(this)
            val packageName: String = this.packageName
            if ((processName != null) && (processName.isNotEmpty()) && (packageName != processName)) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        if (savedInstanceState == null) instanceId = UUID.randomUUID().toString()
        else onRestoreInstanceState(savedInstanceState)

        Log.i(TAG, "(instanceId=${instanceId})onCreate:isActivityFragment=${isActivityFragment(this)}")
        EventBus.getDefault().register(this)

        BusinessContext.theme.getThemeColor(this)?.apply {
            this@CordovaWebViewActivity.preferences.set("StatusBarBackgroundColor", String.format("#%06X", this))
        }
        if (getScreenOriginationConfig(this@CordovaWebViewActivity) == "portrait") {
            requestedOrientation = if (CordovaContext.instance.webviewRotateEnable()) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else requestedOrientationByScreenOriginationConfig(this)
        this.jsapiManager = CordovaContext.instance.registerPlugins(this, this.jsapiManager)
        this.plugins = this.jsapiManager?.getPluginHandlersImpl(this)
        this.plugins?.forEach {
            it.onCreate(this,savedInstanceState)
        }
        loadWebView()


        if (!isActivityFragment(this)) AndroidBug5497Workaround.assistActivity(this)

        CordovaWebViewManager.add(this)
    }
    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsUtils.grantLocationPeromissions(this, 1003, null)
        }
    }

    fun removeURLParameter(url: String, parameter: String): String {
        val urlParts = url.split("?")
        var result = urlParts[0]

        if (urlParts.size >= 2) {
            val parameterPrefix = "$parameter="
            val urlParams = urlParts[1].split("&")
            val updatedParams = mutableListOf<String>()

            urlParams.forEach { param ->
                if (param.lastIndexOf(parameterPrefix, 0) == -1) {
                    updatedParams.add(param)
                }
            }

            if (updatedParams.size > 0) {
                result += "?"
            }

            var index = 0
            updatedParams.forEach { param ->
                result += param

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
        val empParams = uri.getBooleanQueryParameter("empParams", true)
        if (isOA && empParams) {
            if (!queryNames.contains("usertoken")) {
                val tokenInfo = WebViewContext.instance.getTokenInfo()
                val token = tokenInfo.userToken
                newBuilder.appendQueryParameter("usertoken", token)
            }

            if (!queryNames.contains("orgid")) {
                val preference = AppPreferenceHelper()
                val orgid = preference.getString("CurrentUserDeptId", "")
                if (orgid != null) {
                    newBuilder.appendQueryParameter("orgid", orgid)
                }
            }
        }

        if (!queryNames.contains("skin") && empParams) {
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

        if(queryNames.contains("empParams")){
            result = removeURLParameter(result, "empParams")
        }

        Log.i(TAG,"addQueryParams(),newUrl:$result")


        if (!empParams) myurl = result
        return result
    }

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
            canNotLoadingCancel = uri.getBooleanQueryParameter("canNotLoadingCancel", mustLoadingKeep)
        } else if (url.contains("cannotloadingcancel")) {
            canNotLoadingCancel =
                uri.getBooleanQueryParameter("cannotloadingcancel", mustLoadingKeep)
        }
    }

    private fun loadWebView() {
        var ur = intent.data
        if (intent != null) {
            from = intent.getStringExtra("from")
            isTopView = intent.getBooleanExtra("isTopView", false)
            isH5TextSizeSolid = intent.getBooleanExtra("isH5TextSizeSolid", false)
            mWHeight = intent.getIntExtra("wHeight", 0)
            isFullScreen = intent.getBooleanExtra("isFullScreen", isFullScreen)
        }
        if (ur != null) {
            if (ur.host == packageName) {
                val path = ur.path
                if (path != null && path.startsWith("/webview/")) {
                    intent?.apply {
                        putExtra("url", ur.getQueryParameter("url"))
                        putExtra("title", ur.getQueryParameter("title"))
                    }
                    from = ur.getQueryParameter("from")
                    isTopView = ur.getBooleanQueryParameter("isTopView", false)
                }
            }
        }
        mActivity =
            if (isTopView && intent.hasExtra("isActivityFragment") && intent.getBooleanExtra(
                    "isActivityFragment", false
                )
            ) {
                MyActivityManager.getInstance().getCurrentActivity()!!
            } else {
                this
            }

        val _url = intent.getStringExtra("url")!!
        myurl = intent.getStringExtra("url")!!
        val id = intent.getStringExtra("id")
        userName = intent.getStringExtra("userName")
        userId = intent.getStringExtra("userId")


        isOA = intent.getBooleanExtra("isOA", true)
        val isTest = intent.getBooleanExtra("isTest", false)
        val dataType = intent.getIntExtra(
            "dataType",
            WebViewContact.Companion.HtmlType.HTML_URL
        )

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
        if (!appid.isNullOrEmpty()) {
            CordovaContext.instance.saveh5state(6, apptype!!, appid!!, appVersion)
        }
        getSettingFromUrl(_url)
        initView()
        initData()
        if (WebViewContext.instance.mustWebviewClearCache()) {
            clearCacheBfLoad()
        }
        //URL过滤
        if (MyCordovaWebViewClient.urlFilter(this, _url)) {
            mustFinished = true
            return
        }
        if (isTest) {
            loadUrl(_url)
        } else {
            val url = addQueryParams(_url)
            if (dataType == WebViewContact.Companion.HtmlType.HTML_STRING) {
                webview.loadData(url, "text/html", "utf-8")
            } else if (dataType == WebViewContact.Companion.HtmlType.HTML_URL) {
                loadUrl(url)
            }
            id?.let { CordovaWindowManager.instance.addWindow(it, this) }
            //updateCollect
            if (BusinessContext.user?.isLogin() == true) {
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

    fun interceptUrl(url: String?):WebResourceResponse?{
        if (url==null || url.isEmpty()) return null
        if (url.startsWith(PathUtil.imageSchemaPrefix)) {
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
}

package com.talrira.feature.webview

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.webview.CordovaWebViewActivityVariant
import cn.talrira.im.common.navigation.getNavigationHost
import cn.talrira.jsapi.plugin.common.IWebViewTitleBarDelegate
import cn.talrira.org.apache.cordova.ICordovaWebViewInstance
import cn.talrira.util.BuildConfigUtil
import com.talrira.common.CommonContext
import com.talrira.plugins.PluginsContext
import com.talrira.util.MyFileBean
import com.talrira.util.YunpanFiles
import org.apache.cordova.engine.SystemWebView
import org.json.JSONException
import org.json.JSONObject
import unnamed.WebViewContact

open class CordovaWebViewActivity : CordovaWebViewActivityVariant(),
    View.OnClickListener, CordovaWindowManager.ClickListener, IWebViewTitleBarDelegate,
    ICordovaWebViewInstance {

    private var webview_title: TextView? = null

    private var mWebviewErrorCount = 0

    lateinit var mWebviewErrorView: ImageView

    lateinit var webview_back: LinearLayout

    lateinit var webview_menu: LinearLayout

    lateinit var webview_menu_icon: ImageView

    lateinit var webview_menu_text: TextView

    lateinit var webview_close: TextView

    private var isDownloadFile = false

    private var isFullScreen = false

    private var yunpanFilesBean: YunpanFiles? = null

    private var yunpanFileid: String? = null

    private var myFileBean: MyFileBean? = null

    private var myfileid: String? = null

    private fun initView() {
        // FLAG_SECURE is applied before any content is shown, so nothing can be captured while
        // screenshots are forbidden.
        if (CommonContext.isScreenShotForbidden) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        webview_back = findViewById<LinearLayout>(R.id.work_webview_back)
        webview_menu = findViewById<LinearLayout>(R.id.webview_menu)
        mWebviewErrorView = findViewById<ImageView>(R.id.webview_error_view)
        if (isTopView()) {
            webview_back.visibility = View.INVISIBLE
        }
        // On a top view the menu is hidden unless "webviewShowH5MenuInTopView" is on. The API
        // callback check after this can still remove it entirely.
        if (isTopView() && !BuildConfigUtil.getBoolean("webviewShowH5MenuInTopView")) {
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
        webview = findViewById<SystemWebView>(R.id.cordovaWebView)
        webview_back.setOnClickListener(this)
        webview_menu_text.setOnClickListener(this)
        webview_menu_icon.setOnClickListener(this)
        webview_menu.setOnClickListener(this)
        // The close button appears only when there is history to go back through and the view is
        // not a top view. It finishes the activity directly, skipping the history.
        if (webview.canGoBack() && !isTopView()) {
            webview_close.visibility = View.VISIBLE
            webview_close.setOnClickListener {
                finish()
            }
        }
        // The title bar is shown if the intent asks for it, which is the default, or if the build
        // flag forces it. Full screen below hides it regardless.
        webview_header.visibility =
            if (this.intent.getBooleanExtra("title_bar_visible", true) || BuildConfigUtil.getBoolean(
                    "webviewShowTitleBarInTopView"
                )
            ) View.VISIBLE else View.GONE

        // On API 28 and later, full-screen pages also extend into the display cutout on the short
        // edges.
        if (isFullScreen) {
            webview_header.visibility = View.GONE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.attributes = getWindow().attributes.apply {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUTS_SHORT_EDGES
                }
            }
        }
        CordovaWindowManager.getInstance().setClickListener(this)
        title = this.intent.getStringExtra("title") ?: ""
        Log.println(Log.INFO, "webview", "initView")
        // On KitKat only, once more than two web view activities are open, this web view falls
        // back to software rendering.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            if (CordovaWebViewManager.activities.size > 2) {
                Log.i(
                    "CordovaWebViewActivity",
                    "CordovaWindowManager.windowMap.size > 2 ,disable hardwareAccelerated"
                )
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
        }
        // A white theme without UI3 needs dark icons and text. The MULTIPLY filter darkens the
        // default drawables, and the bounds are set so the drawables have a size.
        if (!useUi3() && CommonContext.getCommonCheckApiCallback().isUseThemeWhite) {
            webview_menu_icon.setImageDrawable(
                resources.getDrawable(R.drawable.webview_menu).apply {
                    setColorFilter(
                        resources.getColor(R.color.title_bar_filter_color_dark),
                        PorterDuff.Mode.MULTIPLY
                    )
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

        findViewById<View>(R.id.ai_avatar_area)?.visibility =
            if (!BuildConfigUtil.getBoolean("showVoiceAssistantOnWebTab")) View.GONE else View.VISIBLE
        findViewById<View>(R.id.ai_avatar)?.setOnClickListener {
            PluginsContext.instance.onClickAIVoiceAssistant()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        // Failures during a file download return before the count is raised, so they never add to
        // the threshold below.
        if (isDownloadFile) {
            return
        }
        // The count only grows and is never reset here, so every later error moves the page closer
        // to showing the error image.
        mWebviewErrorCount++
        val preUrl: String? = preferences.getString("errorUrl", null)
        // The configured "errorUrl" page is loaded only when the failing URL is a different page.
        // This stops the error page from reloading itself in a loop when it fails too.
        if (preUrl != null && failingUrl != preUrl && appView != null) {
            // Load the configured error page instead of the failing one
            runOnUiThread {
                appView?.showWebPage(preUrl, false, true, null)
            }
        } else if (description != null && description.contains("ERR_CONNECTION_REFUSED")) {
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
            // With "style_bjsw" set, a non-top view shows the error at once. A top view waits
            // until the count reaches "loading_retry_time", which defaults to 5, so errors 1 to 4
            // stay hidden there.
            val showError = if (BuildConfigUtil.getBoolean("style_bjsw", false)) {
                (!isTopView()
                        || mWebviewErrorCount >= BuildConfigUtil.getInt("loading_retry_time", 5))
            } else {
                // Unless the "style_bjsw" flag is set, the error image stays hidden for
                // host-lookup failures and for the first two errors. It also stays hidden on a top
                // view unless "webviewShowErrorInTopView" is on. For example, with
                // mWebviewErrorCount = 3 and any other error code on a non-top view, the image is
                // shown.
                !(errorCode == WebViewClient.ERROR_HOST_LOOKUP
                        || (isTopView() && !BuildConfigUtil.getBoolean("webviewShowErrorInTopView"))
                        || mWebviewErrorCount <= 2)
            }
            // This callback may arrive off the main thread, so the view change is posted to the UI
            // thread.
            runOnUiThread {
                Log.w("CordovaWebViewActivity", "onReceivedError $errorCode $failingUrl")
                mWebviewErrorView.visibility = if (showError) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.work_webview_back -> onClickBack()
            R.id.webview_menu_icon, R.id.webview_menu -> onClickMenu()
            R.id.webview_menu_text -> {
            }
        }
    }

    override fun onClickMenu() {
        // The cloud-file id takes precedence over the own-file id. The bean is fetched again on
        // every click, so the menu reflects the current file state.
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

    override fun onClickBack() {
        // Page history is walked first. Only when there is no appView, or no history is left, does
        // back leave the page.
        if (appView == null || !appView.backHistory()) {
            // In landscape the navigation host gets the first chance to pop its own back stack.
            // The activity finishes only if nothing was popped.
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
     * The chosen button goes back to the page's window confirm callback as a SUCCESS result with
     * ONDOING status.
     */
    override fun onDialogItemClick(item: String?) {
        doJSResponse(
            WebViewContact.WINDOW_CONFIRM,
            WebViewContact.Companion.FunctionType.SUCCESS,
            WebViewContact.Companion.callBackType.ONDOING,
            JSONObject().put("button", item)
        )
    }

    @Throws(JSONException::class)
    override fun onDialogInputClick(input: String?, button: String?) {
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
}

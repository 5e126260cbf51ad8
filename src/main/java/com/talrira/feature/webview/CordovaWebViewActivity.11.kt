package com.talrira.feature.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.webview.CordovaWebViewActivityVariant
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.im.common.navigation.isActivityFragment
import cn.talrira.jsapi.plugin.common.IWebViewTitleBarDelegate
import cn.talrira.org.apache.cordova.ICordovaWebViewInstance
import cn.talrira.util.BuildConfigUtil
import com.talrira.business.BusinessContext
import com.talrira.common.CommonContext
import com.talrira.cordova.CordovaContext
import com.talrira.feature.webview.webapp.isWebAppSingleInstance
import com.talrira.im.utils.PermissionsUtils
import com.talrira.jsapi.IJSApiPlugin
import com.talrira.plugins.PluginsContext
import com.talrira.plugins.audio.AudioModule
import com.talrira.ui.setStatusBarColor
import com.talrira.util.YunpanFiles
import java.io.File
import java.net.MalformedURLException
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

open class CordovaWebViewActivity : CordovaWebViewActivityVariant(), View.OnClickListener,
    CordovaWindowManager.ClickListener, IWebViewTitleBarDelegate, ICordovaWebViewInstance {

    lateinit var mWebviewErrorView: ImageView
    private var from: String? = null
    private var mustFinished = false
    private var isLoadShowing = false
    private var canNotLoadingCancel = false
    private var fTitleColor: String? = null
    private var appid: String? = null
    private var appVersion: String? = null
    private var apptype: String? = null
    lateinit var file: File
    var yunpanFilesBean: YunpanFiles? = null
    /**
     * Only what = 0 (download finished) is handled; other messages are ignored.
     */
    private val uiHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                0 -> {
                    file?.let {
                        openFile(file!!)
                    } ?: Toast.makeText(this@CordovaWebViewActivity, "文件下载失败!", Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }
    }
    private var mResponseImgPermissioin = false
    private var tmpParams: JSONObject? = null
    private var plugins: ArrayList<IJSApiPlugin> = ArrayList()

    override fun finish() {
        // When opened from a notification as the task root, the app's launch intent is started
        // first, so closing does not leave the user with no app screen.
        if ("notification".equals(from) && isTaskRoot) {
            openAppByPkgName(packageName)
        } else {
            // When the "appWidgetBack2Source" build flag is set, the widget is told to refresh,
            // work data is updated, and the home screen is brought forward before finishing.
            if (isFromWidgetAndResume()) {
                broadcast2AppWidget(this)
                BusinessContext.getWork()?.updateWorkData(this,true)
                back2Home()
            }
        }
        super.finish()
    }

    override fun onDestroy() {
        mWebviewErrorView.visibility = View.GONE
        CordovaWindowManager.instance.clickListener = null
        doLoadingDialogDismiss()
        webview.visibility = View.GONE
        // The state is saved only for a non-empty appid; apptype and appVersion are cast to
        // non-null String here, so they must also be set whenever appid is.
        if (appid?.isNotEmpty() == true) {
            CordovaContext.getInstance()
                .saveh5state(7, apptype as String, appid as String, appVersion as String)
        }
        // Unregisters only when registered, so an activity that never subscribed does not hit
        // EventBus's error for unknown subscribers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        CordovaWindowManager.instance.delWindow(this)
        AudioModule.newInstance().releaseMedia()
        if (WebViewContext.getInstance().mustWebviewClearCache()) {
            this.clearCacheBfDes()
        }
        // Plugins get onDestroy before the list is cleared, so each sees the activity once and
        // none is called again.
        plugins.forEach { plugin ->
            plugin.onDestroy(this)
        }
        plugins.clear()
        // The activity is removed from CordovaWebViewManager and appView is destroyed only after
        // the superclass teardown has run.
        super.onDestroy()
        CordovaWebViewManager.remove(this)
        if (appView != null) {
            appView!!.handleDestroy()
        }
        appView = null
    }

    private fun clearCacheBfDes() {
        val mWebSettings = webview.settings
        mWebSettings.javaScriptEnabled = false
        webview.clearCache(true)
    }

    private fun clearCacheBfLoad() {
        webview.clearCache(true)
        webview.clearFormData()
        cacheDir.delete()
    }

    override fun onResume() {
        super.onResume()
        if (PluginsContext.instance.isUseTheme) {
            setHeaderBg(if (CommonContext.getCommonCheckApiCallback().isUseThemeWhite) resources.getColor(R.color.title_bar_background_color_tint) else PluginsContext.instance.themeColor)
        }
        // An explicit title color comes after the theme color, so it wins when both apply; a color
        // string that cannot be parsed is logged and the theme color stays.
        if (!TextUtils.isEmpty(fTitleColor)) {
            try {
                setHeaderBg(Color.parseColor(fTitleColor))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Finishing is posted 100 ms later rather than called at once, so it happens after this
        // resume has completed.
        if (mustFinished) {
            Handler().postDelayed({ this@CordovaWebViewActivity.finish() }, 100)
        }
        doJsOnResumeCall()
        // A loading dialog that was showing is shown again with the same cancel rule.
        if (isLoadShowing) {
            loadingDialogShow(canNotLoadingCancel)
        }
    }

    /**
     * Inside an ActivityFragment host the status bar is hidden and left uncolored; only the header
     * background changes.
     */
    private fun setHeaderBg(color: Int) {
        webview_header?.setBackgroundColor(color)
        if(isActivityFragment(this)){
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The first permission result always continues the pending image selection
        if (!mResponseImgPermissioin) {
            mResponseImgPermissioin = true
            doChooseImage(tmpParams!!)
            return
        }

        if (isTopView())
            return
        when (requestCode) {
            1001 -> {
                doScanCode(tmpParams!!)
            }
            1004 -> {
                doChooseImage(tmpParams!!)
            }
            1005 -> {
                AudioModule.newInstance().startRecord(this)
            }
            else -> {
            }
        }
        plugins.forEach { plugin ->
            plugin.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        }
    }

    private fun takePicture() {
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        // The camera writes its output to the file "temp" in the cache directory; the result
        // arrives with request code 176.
        intent.putExtra("output", Uri.parse(cacheDir.path + File.separator + "temp"))
        startActivityForResult(intent, 176)
    }

    /**
     * Crops at a 2:1 aspect ratio, for example outputX 400 and outputY 200, and writes JPEG back
     * to the same uri instead of returning bitmap data.
     */
    private fun compressPicture(uri: Uri, out_x: Int, out_y: Int, req_code: Int) {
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
     * The launch intent is null when no such package can be launched, and then nothing starts;
     * NEW_TASK is added because the app may not be running.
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

    private fun isFromWidgetAndResume(): Boolean {
        return BuildConfigUtil.getBoolean("appWidgetBack2Source", false)
    }

    private fun back2Home() {
        // CLEAR_TOP together with the HOME category brings the launcher to the front after a
        // widget-started page closes.
        val it = Intent(Intent.ACTION_MAIN)
        it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        it.addCategory(Intent.CATEGORY_HOME)
        startActivity(it)
    }

    private fun broadcast2AppWidget(context: Context?) {
        val intent = Intent("com.talrira.appwidget.action.UPDATE_FROM_WORK")
        // Limited to this app's own package, so only its widget receiver gets the update.
        intent.setPackage(BuildConfigUtil.getString("APPLICATION_ID",""))
        intent.putExtra("action_type", "from_home_update_itemclick_freeze")
        context?.sendBroadcast(intent)
    }

    /**
     * Black full-screen container that consumes every touch, so views underneath it get no input.
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {

        // Consumes every touch so the views below receive none
        override fun onTouchEvent(evt: MotionEvent): Boolean {

            return true
        }

        init {
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black))
        }

    }

    /**
     * Each message from page script must be a JSON object string; a malformed one throws
     * JSONException before any request is made.
     */
    inner class JavascriptBridge {
        @JavascriptInterface
        @Throws(MalformedURLException::class, JSONException::class)
        fun send(message: String) {
            doJSRequest(JSONObject(message))
        }
    }

    override fun onCloseWindowErr() {

    }

    /**
     * Runs off the main thread; the file is opened on the main thread through uiHandler with what
     * = 0.
     */
    inner class DownloadThread : Thread() {
        override fun run() {
            val yunpanBussiness = YunDownloader()
            val code = yunpanBussiness.downloadFiles(
                yunpanFilesBean!!.fileUrl,
                "Portal/download", yunpanFilesBean!!.name
            )
            // The target path is set even when the download fails; the handler is only messaged
            // when code is not -1.
            val file = File(android.os.Environment.getExternalStorageDirectory(), "/Portal/download/")
            file.mkdirs()
            this@CordovaWebViewActivity.file = File(file, yunpanFilesBean!!.name)
            if (code != -1) {
                val msg = Message()
                msg.what = 0
                uiHandler.sendMessage(msg)
            }
        }
    }

    /**
     * Empty defaults, so subclasses only override the callbacks they need.
     */
    abstract class ImlPermissionCallBack : PermissionsUtils.RequestPermissionsCallBack {
        override fun onRequest() {

        }

        override fun onRefused() {

        }
    }

    companion object {
        /**
         * All entry points fill the intent through onCreateIntent, so the extras are the same
         * whichever overload is used.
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

        @JvmOverloads
        fun startActivity(
            context: Context, pUrl: String?, pTitle: String?, from: String?
        ) {
            val intent = Intent(context, CordovaWebViewActivity::class.java)
            onCreateIntent(intent,pUrl,pTitle,null,null,null,from,null,null)
            // In landscape the page opens as an ActivityFragment in the "default" navigation host
            // instead of a new activity; the intent is rebuilt there by onCreateIntent. When no
            // such host exists, nothing opens.
            if(checkLandscape(context)){
                val fragment = ActivityFragment()
                fragment.activityClass = CordovaWebViewActivity::class
                fragment.activityId = CordovaWebViewActivity::class.java.name
                fragment.intent = null
                fragment.onCreateIntent = { fragmentIntent: Intent ->
                    onCreateIntent(fragmentIntent, pUrl, pTitle, null, null, null, from, null, null)
                }
                NavigationHostManager.getNavigationHost("default")?.startFragment(fragment)
                return
            }
            // A non-Activity context has no task to join, so NEW_TASK is needed to start from it.
            if(context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // In single-instance mode, CLEAR_TASK with NEW_TASK replaces any web page already open
            // in the task.
            if(isWebAppSingleInstance()){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            context.startActivity(intent)
        }

        inline fun <reified T : CordovaWebViewActivity> startActivity2(
            context: Context, pUrl: String?, pTitle: String?, from: String?
        ) {
            val intent = Intent(context, CordovaWebViewActivity::class.java)
            onCreateIntent(intent,pUrl,pTitle,null,null,null,from,null,null)
            if(checkLandscape(context)){
                val fragment = ActivityFragment()
                fragment.activityClass = T::class
                fragment.activityId = T::class.java.name
                fragment.intent = null
                fragment.onCreateIntent = { fragmentIntent: Intent ->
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
         * This overload has no landscape fragment path and always starts an activity.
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
    }
}

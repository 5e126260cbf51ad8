package com.talrira.feature.webview

import android.annotation.SuppressLint
import android.content.res.AssetManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Message
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.PopupWindow
import cn.talrira.feature.webview.CordovaWebViewActivityVariant
import cn.talrira.jsapi.plugin.common.IWebViewTitleBarDelegate
import cn.talrira.org.apache.cordova.ICordovaWebViewInstance

import com.talrira.adapter.ShareFileAdapter
import com.talrira.app.bean.AppConfigInfo
import com.talrira.business.BusinessContext
import com.talrira.business.im.IIMProvider
import com.talrira.business.jsapi.JsapiManager
import com.talrira.im.base.MyActivityManager
import com.talrira.im.utils.ToastUtils
import com.talrira.im.view.DownUpPopupWindow
import com.talrira.plugins.PluginsContext
import com.talrira.util.MyFileBean
import com.talrira.util.ShareFileMessage
import com.talrira.util.YunpanFiles

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import org.json.JSONObject

open class CordovaWebViewActivity : CordovaWebViewActivityVariant(),
    View.OnClickListener,
    CordovaWindowManager.ClickListener,
    IWebViewTitleBarDelegate,
    ICordovaWebViewInstance {

    lateinit var config: AppConfigInfo

    private var from: String? = null
    private var mExitTime: Long = 0

    var myFileBean: MyFileBean? = null
    var yunpanFilesBean: YunpanFiles? = null
    private var list: MutableList<ShareFileMessage>? = null
    private var isOA: Boolean = false
    private var jsapiManager: JsapiManager? = null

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
        // The cloud-save action is added only when config.isYunpan, after the other actions are
        // set.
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

    private fun shareMyFile() {
        // The list is rebuilt on every call so entries from a previous popup are not shown twice;
        // addshare relies on it being set here.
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
        // Item order is IM share, then cloud save only when config.isYunpan, then delete.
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
        shareGrid.onItemClickListener = AdapterView.OnItemClickListener { p0, p1, p2, p3 ->
            window.dismiss()
            // p2 is the clicked position, which matches the order entries were added to list; the
            // type string decides the action.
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

        // Grid height is rows times one fifth of the screen width plus 80 px, five items per row.
        // With 3 items, 3 % 5 != 0 gives 0 + 1 = 1 row; with 5 items, 5 / 5 + 0 = 1 row; with 6
        // items, 2 rows.
        val param: ViewGroup.LayoutParams = shareGrid.layoutParams
        var f = 0
        if (list!!.size % 5 == 0) {
            f = 0
        } else {
            f = 1
        }
        var flag: Int = list!!.size / 5 + f
        // Screen width is read from the activity MyActivityManager reports as current, not from
        // this one, and throws if that is null.
        val t = MyActivityManager.getInstance().currentActivity!!.resources

        param.height = flag * (t.displayMetrics.widthPixels / 5) + 80
        shareGrid.layoutParams = param
        cancelBtn.setOnClickListener(View.OnClickListener { window.dismiss() })
        val rootview = findViewById<ViewGroup>(android.R.id.content)
        window.showAtLocation(rootview.getChildAt(0), Gravity.BOTTOM, 0, 0)
    }

    private fun addshare(type: String, name: String, img: Drawable) {
        val message = ShareFileMessage()
        message.type = type
        message.name = name
        message.img = img
        list!!.add(message)
    }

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
        // Download to local is offered only when config.isMy_file is enabled.
        if (config.isMy_file) {
            popupWin.setAction4(getString(R.string.webview_file_action_download_to_local),
                View.OnClickListener {
                    // When local app storage is off, the cloud file is only recorded as a
                    // MyFileBean pointing at its remote fileUrl; nothing is downloaded.
                    if (!config.isApp_file_local_storage) {
                        try {
                            val myFilesBean: MyFileBean = MyFileBean()
                            myFilesBean.id = yunpanFilesBean!!.id
                            myFilesBean.localPath = yunpanFilesBean!!.fileUrl
                            myFilesBean.name = yunpanFilesBean!!.name
                            myFilesBean.size = yunpanFilesBean!!.bytes
                            // The saved time is when the user tapped, not the cloud file's own
                            // time.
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
                            // The download thread starts only when external storage is mounted;
                            // otherwise the tap does nothing visible.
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

    override fun sendShareMessage() {
        val provider: IIMProvider? = BusinessContext.im
        if (provider != null) {
            // Nothing is sent when no IM provider is registered in BusinessContext.
            provider.sendTextMessage(this, myurl)
        }
    }

    override fun onMessage(id: String, data: Any?): Any? {
        // A null payload is logged as an empty string so Log.println gets a non-null message.
        val ss: String = if (data == null) "" else data.toString()
        Log.println(Log.DEBUG, id, ss)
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
                // NEWOPENWINDOWS expects an android.os.Message whose obj is a JSONObject; any
                // other shape throws and is swallowed by the catch below, opening no window.
                val jsonObject = ((data as Message).obj as JSONObject?)!!
                Log.i(
                    "新窗口 jsonObject",
                    "" + jsonObject
                )

                // launch a new cordova webview activity
                val sUrl = jsonObject.getString("url")
                // A missing title becomes an empty string; a missing url throws JSONException and
                // nothing opens.
                val sTitle =
                    if (!jsonObject.has("title")) "" else jsonObject.getString("title")
                Companion.startActivity(this, sUrl, sTitle ?: "")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return null
        }
        // Ids not handled here fall through to the parent handler.
        return super.onMessage(id, data)
    }

    @SuppressLint("NewApi")
    internal fun injectJSLibrary(skip44: Boolean, forceInject: Boolean = false) {
        //检测是否为OA应用调用
        if (!isOA){
            return
        }
        val injectJsList = jsapiManager!!.getInjectJsList()
        val jsBuilder = StringBuilder()

        // Clearing window.emp first makes the guard below pass, so forceInject always re-runs
        // every injected file even if the page already initialised.
        if (forceInject)
            jsBuilder.append("window.emp = undefined;")
        // The injected bundle is guarded so it runs only when window.emp is missing or not yet
        // initialised; repeated calls become no-ops in the page.
        jsBuilder.append("if(!window.emp || !window.emp.isInit){")
        for (s in injectJsList) {
            jsBuilder.append(
                readFile(
                    resources.assets,
                    s
                )
            )
        }

        // webViewOnEmpReady() is called only inside the guard, after all injected files, so the
        // page sees it once per real injection.
        jsBuilder.append("webViewOnEmpReady();")
        jsBuilder.append("}")
        // From M up the script runs through evaluateJavascript; below M it is wrapped in a data:
        // URL script tag and loaded via loadUrl, and skip44 suppresses only that older path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var evaluateJs = "" + jsBuilder.toString()
            this!!.webview.evaluateJavascript(evaluateJs) { }
        } else {
            if (!skip44) {
                var evaluateJs = "javascript:var script = document.createElement('script');"
                evaluateJs = evaluateJs + "script.src=\"data:text/javascript;charset=utf-8;base64,"
                // Base64 with NO_WRAP keeps the payload on one line, since a line break inside the
                // src string literal would end the script statement.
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
     * Returns whatever was read before an IOException, or an empty string if the asset cannot be
     * opened; a missing file therefore injects nothing rather than failing.
     */
    private fun readFile(assets: AssetManager, filePath: String): String {
        val content = StringBuilder()
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(assets.open(filePath)))
            var textResult: String? = reader.readLine()
            while (textResult != null) {
                // Each line is re-terminated with a newline because readLine strips it; without it
                // a trailing // comment in one line would swallow the next.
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

    fun confirmExitApp() {
        // A second call within 2000 ms of the first finishes the activity; otherwise a toast is
        // shown and the window restarts from now.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.show(R.string.double_click_exit_app)
            mExitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

}

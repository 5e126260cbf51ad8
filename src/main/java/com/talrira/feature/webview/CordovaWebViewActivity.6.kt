package com.talrira.feature.webview

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.util.Log
import android.view.View
import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.webview.CordovaWebViewActivityVariant
import cn.talrira.im.common.navigation.getNavigationHost
import cn.talrira.jsapi.plugin.common.IWebViewTitleBarDelegate
import cn.talrira.org.apache.cordova.ICordovaWebViewInstance
import com.talrira.common.IProcessCallback
import com.talrira.im.event.EventManager
import com.talrira.plugins.api.ApiUtils
import com.talrira.plugins.api.DownloadFileData
import com.talrira.plugins.api.UploadFileData
import com.talrira.util.PathUtil
import com.talrira.util.ShareFileMessage
import java.util.ArrayList
import org.apache.cordova.CordovaActivity
import org.apache.cordova.engine.MyCordovaWebViewClient
import org.apache.cordova.engine.MySystemWebViewEngine
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import org.json.getString
import unnamed.WebViewContact

open class CordovaWebViewActivity : CordovaWebViewActivityVariant(), View.OnClickListener, CordovaWindowManager.ClickListener, IWebViewTitleBarDelegate, ICordovaWebViewInstance {
    private var customView: View? = null
    private val WINDOW_OPEN_TYPE_NATIVEAPP = 0 // 打开类型，原生/应用
    private var list: List<ShareFileMessage>? = null

    override fun onBackPressed() {
        // The loading dialog is dismissed on every back press, before any other branch runs.
        loadingDialogDismiss()
        // A fullscreen custom view takes priority: back only hides it and leaves history
        // untouched.
        if (customView != null) {
            hideCustomView()
        } else {
            // The operator order makes this read as (history popped) || isTopView: a successful
            // back step in the web view consumes the press, and a top view always asks to exit
            // instead of finishing.
            if (null != appView && appView!!.backHistory() || isTopView) {
                if (isTopView) {
                    confirmExitApp()
                }
            } else {
                webview.removeAllViews()
                // In landscape the activity may be hosted inside a navigation host; popping its
                // back stack consumes the press so the activity is kept.
                if (checkLandscape(this)) {
                    val host = getNavigationHost(this)
                    if (host != null && host.popBackStack()) {
                        return
                    }
                }
                finish()
            }
        }
    }

    private fun doChangeTitle(params: JSONObject) {
        // A missing "title" object throws; an empty text leaves the title unchanged.
        val titleText = (params["title"] as JSONObject).optString("text");
        if(titleText.length > 0) {
            // setTitle touches views, so it is posted to the UI thread because the bridge call may
            // arrive on another thread.
            runOnUiThread(object : Runnable {
                override fun run() {
                    setTitle(titleText)
                }
            })
        }
    }

    private fun doOpenNewWindow(params: JSONObject) {
        val id = if(params.has("id")) params.getString("id") else ""
        val title = if(params.has("title")) params.getString("title") else ""
        val dataType = params.getInt("dataType")
        val data = params.getString("data")
        val target = if(params.has("target")) params.getString("target") else ""
        val appId = params.optString("appId", "");
        // Data type 0 means data holds an app package name, not a URL.
        if(WINDOW_OPEN_TYPE_NATIVEAPP == dataType) {  //启动android app应用
            openAppByPkgName(data)
        } else {
            // Only URLs the web view client does not claim are opened as a new window.
            if(!MyCordovaWebViewClient.urlFilter(this, data)) {
                CordovaWindowManager.getInstance().openWindow(this, id, title, dataType, data, target, appId)
            }
        }
    }

    private fun doCloseWindow(params: JSONObject) {
        val id = getString(params, "id", null);
        // A missing, empty or "this" id closes only the current window.
        if(id == null || id.isEmpty() || id == "this") {
            finish();
        }
        else {
            val ids = id.split(",");
            for (idItem in ids) {
                if(idItem == "this") {
                    continue;
                }
                // Each closed id is reported three ways in order: the window manager, an EventBus
                // WindowClose event and a broadcast limited to receivers holding the named
                // permission.
                CordovaWindowManager.getInstance().closeWindow(idItem);
                EventBus.getDefault().post(EventManager.WindowClose(idItem));
                val intent = Intent();
                intent.action = "WindowClose";
                intent.putExtra("windowId", idItem);
                this.sendBroadcast(intent, "cn.talrira.feature.iapppdf.permission.RECEIVER");
            }
            // This is a substring test on the whole id string, so any id containing "this", not
            // only an exact "this" entry, also finishes this activity.
            if(id.contains("this")) {
                finish();
            }
        }
    }

    private fun doOpeAlert(params: JSONObject) {
        val title = params.getString("title")
        val content = params.getString("content")
        val button = params.getString("button")
        CordovaWindowManager.getInstance().openAlert(this, title, content, button)
    }

    private fun doOpeConfirm(params: JSONObject) {
        val title = params.getString("title")
        val content = params.getString("content")
        val buttons = params.getJSONArray("buttons")
        CordovaWindowManager.getInstance().openConfirm(this, title, content, buttons)
    }

    private fun doOpeInput(params: JSONObject) {
        val title = params.getString("title")
        var content: String? = null
        // Content is optional: any failure reading it leaves null, while title, defaultValue and
        // buttons still throw when absent.
        try {
            content = params.getString("content")
        } catch (e: Exception) {
        }
        val defaultValue = params.getString("defaultValue")
        val buttons = params.getJSONArray("buttons")
        CordovaWindowManager.getInstance().openInput(this, title, content, defaultValue, buttons)
    }

    private fun doOpeLoadingDialog(params: JSONObject) {
        // Absent flags default to false, so a call without isShow hides the dialog.
        val isShow = if (params.has("isShow")) params.getBoolean("isShow") else false
        val canNotCancel = if (params.has("canNotCancel")) params.getBoolean("canNotCancel") else false
        Log.i(CordovaActivity.TAG, "doOpeLoadingDialog,isShow=$isShow,canNotCancel=$canNotCancel");
        if (isShow) {
            loadingDialogShow(canNotCancel)
        } else {
            loadingDialogDismiss()
        }
    }

    fun isPad(context: Context): Boolean {
        // True for large and xlarge screen layouts; the mask keeps only the size bits before
        // comparing.
        return context.getResources().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    internal fun doRefresh(params: JSONObject) {
        // Reload runs on the UI thread; a missing view or engine makes it a no-op.
        runOnUiThread {
            val systemWebViewEngine = appView?.engine as MySystemWebViewEngine?
            systemWebViewEngine?.reload()
        }
    }

    @Throws(JSONException::class)
    fun doUploadImage(params: JSONObject) {
        var localIds = params.getString("localId")
        // A non-empty local id is turned from its image schema form into a file path; an empty one
        // is uploaded as is.
        if (!TextUtils.isEmpty(localIds)) {
            localIds = PathUtil.imageSchemaToPath(params.getString("localId"))
        }
        // Read only so that a missing key throws JSONException before any upload starts.
        params.getString("isShowProgressTips")
        val filePart = ArrayList<String>()
        filePart.add(localIds)
        doUploadImageRs(filePart)
    }

    @Throws(JSONException::class)
    fun doUploadImageRs(arrayList: ArrayList<String>){
        // Errors thrown while starting the upload are sent to the page as the same error callback
        // used for a failed upload.
        try {
            ApiUtils.uploadFile(this,arrayList, object : IProcessCallback<UploadFileData> {
                override fun onSuccess(data: UploadFileData?) {
                    Log.d("success", data.toString())
                    doJSResponse(WebViewContact.WX_UPLOADIMAGE, WebViewContact.FunctionType.SUCCESS , WebViewContact.callBackType.ONREADY, JSONObject().put("serverId", data?.serverId))
                }

                override fun onError() {
                    Log.d("success", "error")
                    doJSResponse(WebViewContact.WX_UPLOADIMAGE, WebViewContact.FunctionType.ERROR, WebViewContact.callBackType.ONREADY, JSONObject().put("msg", "upload failed"))

                }


            })
        }catch (e:Exception){
            doJSResponse(WebViewContact.WX_UPLOADIMAGE, WebViewContact.FunctionType.ERROR, WebViewContact.callBackType.ONREADY, JSONObject().put("msg", e.message))
        }

    }

    @Throws(JSONException::class)
    fun doUploadVoiceRs(arrayList: ArrayList<String>){
        try {
            ApiUtils.uploadFile(this,arrayList, object : IProcessCallback<UploadFileData> {
                override fun onSuccess(data: UploadFileData?) {
                    Log.d("success", data.toString())
                    doJSResponse(WebViewContact.WX_UPLOADVOICE, WebViewContact.FunctionType.SUCCESS , WebViewContact.callBackType.ONREADY, JSONObject().put("serverId", data?.serverId))
                }

                override fun onError() {
                    Log.d("success", "error")
                    doJSResponse(WebViewContact.WX_UPLOADVOICE, WebViewContact.FunctionType.ERROR, WebViewContact.callBackType.ONREADY, JSONObject().put("msg", "upload failed"))

                }

            })
        }catch (e:Exception){
            doJSResponse(WebViewContact.WX_UPLOADVOICE, WebViewContact.FunctionType.ERROR, WebViewContact.callBackType.ONREADY, JSONObject().put("msg", e.message))
        }

    }

    fun downloadImage(arrayList: ArrayList<String>){
       ApiUtils.downloadFile(this , arrayList , true , object : IProcessCallback<DownloadFileData> {
           override fun onSuccess(data: DownloadFileData) {
               Log.d("success", data.toString())
               try {
                   var localIds = data.localId;
                   // The downloaded path is turned back into the image schema form the page uses;
                   // empty ids pass through unchanged.
                   if (!TextUtils.isEmpty(localIds)) {
                       localIds = PathUtil.imagePathToSchema(localIds);
                   }
                   doJSResponse(WebViewContact.WX_DOWNLOAD_IMAGE, WebViewContact.FunctionType.SUCCESS , WebViewContact.callBackType.ONREADY, JSONObject().put("localId", localIds))
               }catch (e: JSONException) {
                   doJSResponse(WebViewContact.WX_DOWNLOAD_IMAGE, WebViewContact.FunctionType.ERROR, WebViewContact.callBackType.ONREADY, JSONObject().put("msg", e.message))
               }
           }

           override fun onError() {
               Log.d("success", "")
               doJSResponse(WebViewContact.WX_DOWNLOAD_IMAGE, WebViewContact.FunctionType.ERROR, WebViewContact.callBackType.ONREADY, JSONObject().put("msg", "download failed"))

           }


       })
    }

    fun downloadVoiceRs(arrayList: ArrayList<String>){
        ApiUtils.downloadFile(this , arrayList , true , object : IProcessCallback<DownloadFileData> {
            override fun onSuccess(data: DownloadFileData) {
                Log.d("success", data.toString())
                try {
                    // Voice ids are returned as plain paths, with no schema conversion as images
                    // get.
                    doJSResponse(WebViewContact.WX_DOWNLOAD_VOICE, WebViewContact.FunctionType.SUCCESS , WebViewContact.callBackType.ONREADY, JSONObject().put("localId", data.localId))
                }catch (e: JSONException) {
                    doJSResponse(WebViewContact.WX_DOWNLOAD_VOICE, WebViewContact.FunctionType.ERROR, WebViewContact.callBackType.ONREADY, JSONObject().put("msg", e.message))
                }
            }

            override fun onError() {
                Log.d("success", "")
                doJSResponse(WebViewContact.WX_DOWNLOAD_VOICE, WebViewContact.FunctionType.ERROR, WebViewContact.callBackType.ONREADY, JSONObject().put("msg", "download failed"))

            }
        })
    }

}

package com.talrira.feature.webview

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.ValueCallback
import cn.talrira.feature.webview.CordovaWebViewActivityVariant
import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil
import cn.talrira.jsapi.plugin.common.IWebViewTitleBarDelegate
import cn.talrira.org.apache.cordova.ICordovaWebViewInstance
import cn.talrira.util.BuildConfigUtil
import com.talrira.bluetooth.iBeaconClass
import com.talrira.im.event.EventManager
import com.talrira.im.event.PluginsEventManager
import com.talrira.plugins.audio.AudioModule
import com.talrira.plugins.image.PreviewImageActivity
import com.talrira.util.ShareFileMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import unnamed.WebViewContact

open class CordovaWebViewActivity : CordovaWebViewActivityVariant(), View.OnClickListener
    , CordovaWindowManager.ClickListener, IWebViewTitleBarDelegate, ICordovaWebViewInstance {

    private fun showSoftKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /** 添加设备 */
    private var isSearch = false
    private var uuids: ArrayList<String> = ArrayList()
    private var list: List<ShareFileMessage>? = null
    private val mLeDevices: ArrayList<iBeaconClass.iBeacon> = arrayListOf()
    // Only beacons whose trimmed uuid is in uuids are ever added, and each bluetoothAddress is
    // listed at most once. A later sighting of a known address replaces the stored entry even if
    // its uuid is no longer wanted. A null device returns before isSearch is set.
    private fun addDevice(device: iBeaconClass.iBeacon?) {
        if (device == null) return
        isSearch = true
        // Refreshing an existing entry must happen before the membership scan below, so a repeat
        // sighting is updated and then not appended a second time.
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
            // Each element is cast to String, so a non-string entry in "urls" throws
            // ClassCastException. A missing "urls" key throws JSONException, while "current" and
            // "cookies" default to empty.
            val url = urlArray.get(index)
            urlList.add(url as String)
        }
        PreviewImageActivity.startPreviewImageActivity(this, current, urlList, cookies)

    }


    /*下载语音*/
    @Throws(JSONException::class)
    private fun doDownloadVoice(parmasObject: JSONObject) {

        val serverId = parmasObject.getString("serverId")
        // The value is read but discarded. Its only effect is that a request without
        // "isShowProgressTips" throws JSONException before any download starts.
        parmasObject.getString("isShowProgressTips")
        val params = ArrayList<String>()
        params.add(serverId)
        downloadVoiceRs(params)

    }

    /*上传语音*/

    @Throws(JSONException::class)
    private fun doUploadVoice(parmasObject: JSONObject) {

        val localId = parmasObject.getString("localId")
        // As with the download, a missing "isShowProgressTips" aborts the upload with
        // JSONException.
        parmasObject.getString("isShowProgressTips")
        val params = ArrayList<String>()
        params.add(localId)
        doUploadVoiceRs(params)

    }


    /*下载图片*/

    @Throws(JSONException::class)
    private fun doDownloadImage(parmasObject: JSONObject) {

        val serverId = parmasObject.getString("serverId")
        parmasObject.getString("isShowProgressTips")
        val params = ArrayList<String>()
        params.add(serverId)
        downloadImage(params)


    }

    private fun doStopAudio() {
        val jsonObject = AudioModule.newInstance().stopRecord()
        doJSResponse(WebViewContact.WX_STOPRECORD, WebViewContact.FunctionType.SUCCESS, WebViewContact.callBackType.ONDOING, jsonObject)
    }


    /**
     * 说话
     */
    private fun doAudioRecord() {
        // Below M nothing happens and no recording starts. On M and above, recording starts only
        // when requestPermissions returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && PermissionCheckUtil.requestPermissions(this,
                        *arrayOf(Manifest.permission.RECORD_AUDIO))) {
            AudioModule.newInstance().startRecord(this)
        }

    }

    /**
     * WebView
     */

    private fun onWebViewOnReady() {

        val jsonObject = JSONObject().put("status", "webview is ready")
        doJSResponse(WebViewContact.WEBVIEW, WebViewContact.FunctionType.WEBVIEW_STATUS, WebViewContact.callBackType.ONREADY, jsonObject)
    }


    fun doJSResponse(apiType: String, funType: String, pluginStatus: Int, data: JSONObject, callbackId: Long? = null) {
        val jsonObject = JSONObject()
        jsonObject.put("apiType", apiType)
        jsonObject.put("pluginStatus", pluginStatus)
        jsonObject.put("callBackType", funType)
        // A null or 0 callbackId means the reply carries no "token" field, so 0 cannot be used as
        // a real callback id. The same rule applies in the other overloads.
        if (callbackId != null && callbackId != 0.toLong()) {
            jsonObject.put("token", callbackId)

        }
        jsonObject.put("data", data)
        val onJSResult = jsonObject.toString()
        sendToJS(onJSResult)


    }

    // This is the same envelope as doJSResponse plus a "name" field carrying the event name.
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

    // This builds the same envelope as the JSONObject overload, but "data" holds a JSONArray.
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


    // Every reply from the doJSResponse and doJSEventResponse overloads goes through this as one
    // JSON literal passed to webViewBridgeReady. It is posted to the UI thread because event
    // handlers and plugin callbacks may call it from other threads. From API 23 (M) it uses
    // evaluateJavascript on getWebview(), and on older versions it loads a javascript: URL on
    // appView, doing nothing if appView is null.
    fun sendToJS(result: String) {
        this.runOnUiThread {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWebview().evaluateJavascript("webViewBridgeReady($result)", ValueCallback { })
            }else{
                appView?.loadUrl("javascript:webViewBridgeReady($result)")
            }
        }
    }

    fun doJsFunCall(script: String) {
        this.runOnUiThread {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWebview().evaluateJavascript(script, ValueCallback { })
            } else {
                appView?.loadUrl("javascript:$script")
            }

        }

    }

    fun doJsOnResumeCall() {
        // The guard keeps the call from failing when the page does not define the hook. The same
        // pattern is used for the sidebar hooks.
        val js = "" + "if(empWindowOnResume) empWindowOnResume()"
        doJsFunCall(js)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnMainActivityResume) {
        // Only the top webview is told about the resume, so stacked webviews do not all react.
        if (isTopView()) {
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


    /*解锁成功*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnUnLockSuccess) {
        Log.d("api", event.toString())
        val jsonObject = JSONObject().put("result", true)
        doJSResponse(WebViewContact.API_TYPE_AUTO, WebViewContact.FunctionType.SUCCESS, WebViewContact.callBackType.ONDOING, jsonObject)
    }

    /*解锁失败*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnUnLockFail) {
        Log.d("api", event.toString())
        val jsonObject = JSONObject().put("result", false)
        doJSResponse(WebViewContact.API_TYPE_AUTO, WebViewContact.FunctionType.SUCCESS, WebViewContact.callBackType.ONDOING, jsonObject)
        // The page is told the result first, and only then is this activity closed. It closes only
        // when the config flag is on (default true) and the failed unlock belongs to this
        // instanceId, so other open webviews stay open.
        if(BuildConfigUtil.getBoolean("webview_close_when_unlock_failed",true) && this.instanceId == event.instanceId){
            finish()
        }
    }

    /*录音结束*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PluginsEventManager.OnAudioRecordComplete) {
        // The cast assumes this event always carries a JSONObject. Any other type throws
        // ClassCastException on the main thread.
        val jsonObject = event.result as JSONObject
        doJSResponse(WebViewContact.WX_ONVOICERECORDEND, WebViewContact.FunctionType.SUCCESS, WebViewContact.callBackType.ONDOING, jsonObject)
    }

    /*语音播放结束*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PluginsEventManager.OnAudioPlayComplete) {
        val jsonObject = event.result as JSONObject
        doJSResponse(WebViewContact.WX_ONVOICEPLAYEND, WebViewContact.FunctionType.SUCCESS, WebViewContact.callBackType.ONDOING, jsonObject)
    }

    /*扫码完成，返回结果*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnJSScanResult) {
        //{"resultType":"success","data":{"resultStr":"standard result String"}}
        val result = event.result
        val jsonObject = JSONObject()
        val dataJsonObject = JSONObject()
        // If building the result fails, an ERROR reply is sent. The SUCCESS reply below is still
        // sent afterwards, with whatever fields were set before the failure.
        try {
            dataJsonObject.put("resultStr", result)
            jsonObject.put("resultType", "success")
            jsonObject.put("data", dataJsonObject)

        } catch (e: JSONException) {
            val dataJsonObject = JSONObject()
            dataJsonObject.put("msg", e.message)
            doJSResponse(WebViewContact.WX_SCANQRCODE, WebViewContact.FunctionType.ERROR, WebViewContact.callBackType.ONDOING, dataJsonObject)
            e.printStackTrace()
        }
        Log.d("onActivityRes", "res")
        doJSResponse(WebViewContact.WX_SCANQRCODE, WebViewContact.FunctionType.SUCCESS, WebViewContact.callBackType.ONDOING, jsonObject)
    }
}

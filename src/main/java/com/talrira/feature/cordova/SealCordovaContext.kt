/*
 * Connects the app's web-view screens and Cordova plugins to shared singletons, and answers the
 * Cordova layer's queries about the current user and app settings. `init` first registers an
 * `IWebViewProvider` with `BusinessContext` that sends each web-view request to the matching
 * activity or manager. It then sets up `CordovaPluginContext` and gives it a behavior listener for
 * private chat, gesture unlock and code scanning, and finally passes a `SealCordovaContext`
 * instance to `CordovaContext`. The instance methods mostly delegate to `AppUtils`,
 * `BusinessContext`, `AppEventUtil` and `PreferenceHelper`, while `registerPlugins` maps JS
 * library paths to plugin classes on a `JsapiManager`. `init` has to run before anything uses
 * these providers or `CordovaContext`.
 */
package com.talrira.feature.cordova

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import cn.talrira.facebook.react.bridge.runOnUiThread
import cn.talrira.jsapi.plugin.api.ApiJSApiPlugin
import cn.talrira.jsapi.plugin.im.ChatJSApiPlugin
import cn.talrira.jsapi.plugin.watermarkview.WatermarkJSApiPlugin
import cn.talrira.util.BuildConfigUtil

import com.veldetra.plugin.CordovaBehaviorListener
import com.veldetra.plugin.CordovaPluginContext
import com.veldetra.signpad.SignPadJSApiPlugin
import com.talrira.android.app.PermissionUtils
import com.talrira.business.BusinessContext
import com.talrira.business.jsapi.JsapiManager
import com.talrira.business.webview.IWebViewProvider
import com.talrira.cordova.CordovaContext
import com.talrira.cordova.ICordovaContext
import com.talrira.feature.faceId.FaceIDExport
import com.talrira.feature.newlock.LockContext
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.webview.CordovaWebViewActivity
import com.talrira.feature.webview.WebViewManager
import com.talrira.feature.webview.webapp.WebAppManager
import com.talrira.im.utils.AllCollectParam
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.PreferenceHelper
import com.talrira.im.utils.ToastUtils
import com.talrira.im.utils.startActivityWithAppIsRunning
import com.talrira.im.webview.CommonWebViewActivity
import com.talrira.plugins.scancode.zxing.activity.CustomCaptureActivity
import com.talrira.plugins.video.VideoJSApi
import com.talrira.remotefile.IRemotefileJSApiPlugin
import com.talrira.util.AppEventUtil

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.PluginResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SealCordovaContext : ICordovaContext {
    companion object {
        /**
         * The order matters: `CordovaPluginContext.init` must come before `getInstance`, and the
         * context instance is handed to `CordovaContext` only after both listeners are in place.
         */
        fun init(application: Application) {
            BusinessContext.setWebView(object : IWebViewProvider {
                override fun openWebView(activity: Context, url: String?, title: String?) {
                    WebViewManager.openWebView(activity, url, title)
                }

                override fun openAppWebView(
                    context: Context,
                    url: String,
                    title: String?,
                    type: String?,
                    appId: String,
                    appVersion: String?
                ) {
                    WebAppManager.start(context, url, title, type, appId, appVersion)
                }

                override fun openCommonWebView(
                    activity: Context,
                    url: String?,
                    title: String?,
                    fullscreen: Boolean
                ) {
                    CommonWebViewActivity.start(activity, url, title, fullscreen)
                }


                override fun startCordovaWebViewActivity(
                    context: Context,
                    url: String?,
                    title: String?
                ) {
                    CordovaWebViewActivity.startActivity(context, url, title)
                }

                override fun openAndSearch(
                    context: Context?,
                    url: String?
                ) {
                    // A null context makes this a no-op. Otherwise the work is posted to the UI
                    // thread and passed to `openApp` with a null title and from "voiceassistant",
                    // which goes down `openApp`'s `WebAppManager` branch.
                    if (context != null) {
                        context.runOnUiThread {
                            openApp(context, url, null, "voiceassistant")
                        }
                    }
                }

                override fun openApp(
                    context: Context?,
                    url: String?,
                    title: String?,
                    from: String?
                ) {
                    // A null context does nothing; inside `run`, `this` is the non-null `Context`.
                    context?.run {
                        // Only from == "notification" starts `CordovaWebViewActivity` directly,
                        // with the url, title and source as extras. Any other value, including
                        // null, goes to `WebAppManager`, with a null url or title replaced by an
                        // empty string.
                        if ("notification" == from) {
                            val intent = Intent(this, CordovaWebViewActivity::class.java)
                            intent.putExtra("activity", CordovaWebViewActivity::class.java)
                            intent.putExtra("url", url)
                            intent.putExtra("title", title)
                            intent.putExtra("from", from)
                            // Android requires `FLAG_ACTIVITY_NEW_TASK` to start an activity from
                            // a non-Activity context such as the application; without it
                            // `startActivity` throws.
                            if (this !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            startActivityWithAppIsRunning(this, intent)
                        } else {
                            WebAppManager.start(this, url ?: "", title ?: "", from)
                        }
                    }
                }
            })
            CordovaPluginContext.init(application)
            val cordovaPluginContext = CordovaPluginContext.getInstance()
            cordovaPluginContext.setCordovaBehaviorListener(object : CordovaBehaviorListener {
                override fun onStartPrivateChat(activity: Activity, id: String, title: String) {
                    val im = BusinessContext.getIm()
                    // If no IM module is registered, the chat request is dropped without any
                    // feedback.
                    if (im != null) {
                        im.startPrivateChatByImid(activity, id, title)
                    }
                }

                override fun onGesturePasswordShow() {
                    // The no-argument variant uses an empty instance id.
                    onGesturePasswordShow("")
                }

                override fun onGesturePasswordShow(instanceId: String) {
                    // The lock module is created with the application context before unlocking;
                    // the second `doUnLock` argument comes from the build-config flag
                    // "lock_jsapi_back_to_exit", which defaults to false.
                    LockContext.instance.onModuleCreate(application.applicationContext)
                    LockManager.instance.doUnLock(LockManager.LOCK_TYPE_AUTO, BuildConfigUtil.getBoolean("lock_jsapi_back_to_exit", false), instanceId)
                }

                override fun onQuanshiStart(plugin: CordovaPlugin, meetingId: String): Boolean {
                    return false
                }

                // Reads the first argument as a JSON string. An empty string or the literal "null"
                // gives null. Otherwise it returns the "needResult" value, so
                // ["{\"needResult\":\"1\"}"] gives "1". A missing key or an empty args array
                // throws `JSONException`, which `onScanReader` catches.
                @Throws(JSONException::class)
                private fun getNeedResult(args: JSONArray): String? {
                    val params = args.getString(0)
                    if (!TextUtils.isEmpty(params) && "null" != params) {
                        val json = JSONObject(params)
                        return json.getString("needResult")
                    }
                    return null
                }

                override fun onScanReader(
                    cordovaPlugin: CordovaPlugin,
                    action: String,
                    args: JSONArray,
                    callbackContext: CallbackContext
                ): Boolean {
                    val cordova = cordovaPlugin.cordova
                    val context = cordova.context
                    val permissionUtils = PermissionUtils.getInstance(context)
                    // Without camera permission the user sees a toast and the method returns false
                    // without ever calling `callbackContext`.
                    val boolSend = permissionUtils.checkPermission(Manifest.permission.CAMERA, null)
                    if (!boolSend) {//CAMERA为摄像头权限
                        ToastUtils.show("您没有开启摄像头权限")
                        return false
                    }
                    return try {
                        val needResult = getNeedResult(args)
                        // A null, empty or "0" needResult opens the scanner and reports success
                        // right away, so JS gets no scan data. Any other value, such as "1", uses
                        // the else branch.
                        if (TextUtils.isEmpty(needResult) || "0" == needResult) {
                            CustomCaptureActivity.start(cordova.activity)
                            callbackContext.success()
                        } else {
                            // Request code 161 sends the scanner's result back to this plugin's
                            // activity-result handling.
                            cordova.startActivityForResult(cordovaPlugin, Intent(cordova.activity, CustomCaptureActivity::class.java),
                                161)
                            // `NO_RESULT` with `keepCallback` leaves the JS callback open, so the
                            // scan result can be delivered later on the same callback.
                            val r = PluginResult(PluginResult.Status.NO_RESULT)
                            r.keepCallback = true
                            callbackContext.sendPluginResult(r)
                        }
                        true
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        callbackContext.error(e.message)
                        false
                    }
                }
            })
            CordovaContext.init(SealCordovaContext())
        }
    }

    override val uid: String get() {
        // Both the id here and the device id below are read fresh from the token info on every
        // access.
        return AppUtils.getTokenInfo().uid
    }

    override val deviceId: String get() {
        return AppUtils.getTokenInfo().did
    }

    override fun registerPlugins(
        activity: Activity,
        jsapiManager: JsapiManager
    ): JsapiManager {
        // Each `register` call chains onto the manager and pairs a JS library path with its plugin
        // class. `addPluginHandler` adds `ApiJSApiPlugin` without any path.
        jsapiManager.run {
            register(
                "www/library/emp-signpad.js",
                SignPadJSApiPlugin::class.java
            ).register(
                "www/library/emp-chat.js",
                ChatJSApiPlugin::class.java
            ).register(
                "www/library/emp-remotefile.js",
                IRemotefileJSApiPlugin::class.java
            ).register(
                "www/library/emp-watermark.js",
                WatermarkJSApiPlugin::class.java
            ).register(
                "www/library/emp-video.js",
                VideoJSApi::class.java
            ).addPluginHandler(
                ApiJSApiPlugin::class.java
            )
            // The face-ID plugin is registered only when face ID is enabled and `FaceIDExport`
            // supplies a non-null class.
            if (AppUtils.useFaceID()) {
                FaceIDExport.getJSApiPluginClass()?.run {
                    register("www/library/emp-faceID.js", this)
                }
            }
        }
        // The same manager that was passed in is returned, now carrying the added registrations.
        return jsapiManager
    }

    override fun webviewRotateEnable(): Boolean {
        return AppUtils.webviewRotateEnable()
    }

    override fun useRong(): Boolean {
        return AppUtils.useRong()
    }

    override fun getApiUrl(s: String): String {
        return AppUtils.getApiUrl(s)
    }

    override fun get_collect(): MutableList<AllCollectParam> {
        // Falls back to a new empty mutable list when no collect provider is set or it returns
        // null.
        return BusinessContext.getCollect()?.getCollect() ?: mutableListOf()
    }

    override fun saveh5state(stype: Int, apptype: String, appid: String, appVersion: String) {
        // The four values are passed unchanged to `AppEventUtil.writeLandingState`.
        AppEventUtil.writeLandingState(stype, apptype, appid, appVersion)
    }

    override val isCordovaDebuggable: Boolean get() {
        // Read from preferences on each access, so changing the stored "CORDOVA_DEBUGGABLE" flag
        // takes effect without a restart; it defaults to false.
        return PreferenceHelper.getBoolean(
            "CORDOVA_DEBUGGABLE",
            false
        )
    }
}

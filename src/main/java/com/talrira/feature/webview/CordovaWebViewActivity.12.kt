package com.talrira.feature.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import cn.talrira.android.content.checkLandscape
import cn.talrira.feature.webview.CordovaWebViewActivityVariant
import cn.talrira.im.common.navigation.ActivityFragment
import cn.talrira.im.common.navigation.NavigationHostManager
import cn.talrira.jsapi.plugin.common.IWebViewTitleBarDelegate
import cn.talrira.org.apache.cordova.ICordovaWebViewInstance
import com.talrira.jsapi.ICallbackContext
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject
import unnamed.WebViewContact.Companion.FunctionType
import unnamed.WebViewContact.Companion.callBackType

open class CordovaWebViewActivity : CordovaWebViewActivityVariant(), View.OnClickListener,
    CordovaWindowManager.ClickListener, IWebViewTitleBarDelegate, ICordovaWebViewInstance {

    companion object {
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
            // Extras are written only for non-null arguments, so a missing value leaves the key
            // absent rather than holding an explicit null.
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

        @JvmStatic
        fun startActivityFromYun(
            context: Context,
            pUrl: String?,
            pTitle: String?,
            yunfileid: String
        ) {
            val intent =
                makeIntent(context, pUrl, pTitle, null, null, null, null, null, yunfileid)
            // A non-Activity context has no task to start into, and Android throws unless
            // FLAG_ACTIVITY_NEW_TASK is set.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivityFromMyFile(
            context: Context,
            pUrl: String?,
            pTitle: String?,
            myfileid: String
        ) {
            // In landscape (the tablet layout) the page opens as a fragment in the "default"
            // navigation host instead of a new activity. If no such host is registered, the call
            // does nothing.
            if (context.checkLandscape()) {
                //平板环境
                val activityFragment = ActivityFragment().apply {
                    activityClass = CordovaWebViewActivity::class
                    activityId = CordovaWebViewActivity::class.java.name
                    // No intent is prebuilt here. Its extras are filled through onCreateIntent
                    // when the host creates the fragment.
                    intent = null
                    onCreateIntent = {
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


        @JvmStatic
        fun startActivity(context: Context, pUrl: String, pTitle: String?, isOA: Boolean) {
            val intent = Intent(context, CordovaWebViewActivity::class.java)
            intent.putExtra("url", pUrl)
            // Unlike onCreateIntent, the title is written even when null, so the key is present
            // with a null value.
            intent.putExtra("title", pTitle)
            intent.putExtra("isOA", isOA)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startTestActivity(context: Context, pUrl: String, pTitle: String?) {
            val intent = Intent(context, CordovaWebViewActivity::class.java)
            intent.putExtra("url", pUrl)
            intent.putExtra("title", pTitle)
            // Marks the launch as a test page, and the flag is always true on this path.
            intent.putExtra("isTest", true)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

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
            // The dataType extra is stored as an Int, so readers must use the Int getter to get it
            // back.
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
             * Only a weak reference is held, so a plugin that keeps this context after the screen
             * closes does not keep the activity alive.
             */
            private var _cordovaWebViewActivity: WeakReference<CordovaWebViewActivity?> =
                WeakReference(cordovaWebViewActivity)
            private val cordovaWebViewActivity: CordovaWebViewActivity?
                get() = _cordovaWebViewActivity.get()

            private fun setCordovaWebViewActivity(value: CordovaWebViewActivity?) {
                _cordovaWebViewActivity = WeakReference(value)
            }

            /**
             * Captured once at construction, so the id is still reported after the activity has
             * been collected and the weak reference is empty.
             */
            override val instanceId: String = cordovaWebViewActivity.instanceId

            override fun error(message: String?) {
                // If the activity has already been collected, the error is dropped silently and
                // the page gets no callback.
                cordovaWebViewActivity?.doJSError(action, message, null, callbackId)
            }

            override fun error(message: String?, code: String?) {
                cordovaWebViewActivity?.doJSError(action, message, code, callbackId)
            }

            override fun event(name: String, data: JSONObject?) {
                // A null payload is sent as an empty JSON object, so the page always receives an
                // object and never a null.
                cordovaWebViewActivity?.doJSEventResponse(
                    action,
                    FunctionType.EVENT,
                    callBackType.ONDOING,
                    name,
                    data ?: JSONObject(),
                    callbackId
                )
            }

            /**
             * As with events, a null result becomes an empty object, and callbacks are kept open
             * with ONDOING rather than being finished.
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

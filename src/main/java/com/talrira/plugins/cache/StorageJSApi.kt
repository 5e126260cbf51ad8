/*
 * Gives web pages key/value storage split by domain: execute requires a "domain" argument, picks
 * the SPUtils store of that name, and runs the requested action against it. Each action replies
 * through the callback context with success or an error message. Any exception is logged and sent
 * back as an error. An unrecognised action gets no reply.
 */
package com.talrira.plugins.cache

import android.app.Activity
import android.util.Log
import androidx.annotation.Keep
import com.blankj.utilcode.util.SPUtils
import com.talrira.feature.plugins.R
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import org.json.JSONObject

@Keep
class StorageJSApi(private val activity: Activity) : JSApiPlugin() {

    private var callbackContext: ICallbackContext? = null


    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        this.callbackContext = null
        this.callbackContext = callbackContext

        if (args == null || !args.has("domain")) {
            callbackContext?.error(activity.getString(R.string.webview_gnet_error_miss_required_argments))
            return
        }
        try {
            when (action) {
                "emp.setStorage" -> {
                    // The value is stored as its string form, so an object {"a":1} is saved as its
                    // JSON text; a missing "key" or "data" throws and is reported by the catch
                    // below.
                    SPUtils.getInstance(args.getString("domain")).put(args.getString("key"), args.get("data").toString())
                    callbackContext?.success(null as JSONObject?)
                }
                "emp.clearStorage" -> {
                    SPUtils.getInstance(args.getString("domain")).clear()
                    callbackContext?.success(null as JSONObject?)
                }
                "emp.getStorage" -> {
                    if (!(args.has("key")) || callbackContext == null) { //缺少key时返回异常，没有callbackContext时不执行
                        callbackContext?.error(activity.getString(R.string.webview_gnet_error_miss_required_argments))
                    } else {
                        // A missing key yields null, and putting null into a JSONObject leaves
                        // "data" out, so the page receives {}.
                        callbackContext.success(
                                JSONObject().put("data", SPUtils.getInstance(args.getString("domain")).getString(args.getString("key"), null))
                        )
                    }
                }
                "emp.removeStorage" -> {
                    if (!(args.has("key"))){ //不包含key，返回异常
                        callbackContext?.error(activity.getString(R.string.webview_gnet_error_miss_required_argments))
                    }else{
                        SPUtils.getInstance(args.getString("domain")).remove(args.getString("key"))
                        callbackContext?.success(null as JSONObject?)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("StorageJSApi", e.message.toString())
            // The message may be null, so the error can carry no text.
            callbackContext?.error(e.message)
        }
    }


}

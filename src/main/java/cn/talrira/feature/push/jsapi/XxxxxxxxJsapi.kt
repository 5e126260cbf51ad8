/*
 * Registers a JavaScript API plugin for one script path and dispatches actions received from web
 * pages by name, rejecting calls that carry no arguments.
 */
package cn.talrira.feature.push.jsapi

import android.app.Activity
import android.os.Bundle
import com.talrira.business.jsapi.JsapiManager
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import org.json.JSONObject

class XxxxxxxxJsapi(private val context: Activity) : JSApiPlugin() {
    companion object {
        fun init(){
            JsapiManager.instance.register("www/library/emp-xxxxxxxx.js", XxxxxxxxJsapi::class.java);
        }
    }
    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        // Null args are rejected with code 101 before dispatch; an empty JSONObject still reaches
        // the action switch.
        if (args == null) {
            callbackContext?.error("no args", "101")
            return
        }
        when (action) {
             "emp.xxxxxxxx.AAA" -> {

            }
            else -> {

            }
        }
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
    }
}

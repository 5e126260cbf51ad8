/*
 * Bridges the JavaScript action emp.request to the business-layer IApi. execute reads url and body
 * from the JSON arguments and launches a coroutine on the main dispatcher that posts the body
 * through jsonPost. The response or the failure message goes back through the callback context
 * given to that call, which is also stored in a field and replaced on each execute.
 */
package cn.talrira.jsapi.plugin.api

import android.app.Activity
import android.util.Log
import com.talrira.business.BusinessContext
import com.talrira.business.api.IApi
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class ApiJSApiPlugin(val context: Activity) : JSApiPlugin() {

    //操作方法
    private var callbackContext: ICallbackContext? = null
    /**
     * Read once at construction; if null, jsonPost is skipped and obj stays null.
     */
    val api: IApi? = BusinessContext.getApi()
    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        this.callbackContext = null
        this.callbackContext = callbackContext
        // Any other action returns without invoking the callback.
        when (action) {
            "emp.request" -> {
                // A missing "url" is reported through the error callback inside the coroutine; a
                // missing body becomes an empty object.
                val url = args?.opt("url")?.toString()
                val body = args?.optJSONObject("body")?:JSONObject()
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        // With a null api, put("result", null) removes the key, so success
                        // receives an empty object.
                        val obj = api?.jsonPost(url!!, body)
                        context.runOnUiThread {
                            callbackContext?.success(JSONObject().put("result", obj))
                        }
                    } catch (e: Exception) {
                        e.message?.let { Log.e("ChatJSApiPlugin", it) }
                        callbackContext?.error(e.message)
                    } catch (e: Error) {
                        e.message?.let { Log.e("ChatJSApiPlugin", it) }
                        callbackContext?.error(e.message)
                    }
                }
            }
        }

    }
}

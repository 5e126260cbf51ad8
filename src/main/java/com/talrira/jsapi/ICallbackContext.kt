/*
 * The channel a JS API plugin uses to report back: success with an optional JSON object, error
 * with a message and optional code, and named events. Several members have empty default bodies,
 * so an implementer must supply only success(JSONObject?), error(message) and event.
 */
package com.talrira.jsapi

import androidx.annotation.Keep
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Keep
interface ICallbackContext {

    val instanceId:String
        get() = ""

    @Deprecated("use     fun success(data: JSONObject? = null)")
    @Throws(JSONException::class)
    fun success(data: JSONArray) {

    }

    fun success(data: JSONObject? = null)

    @Deprecated("use fun error(message: String?, code: String?)", ReplaceWith("error(message,code)"))
    fun error(message: String?)

    fun error(message: String?, code: String?) {

    }

    @Throws(JSONException::class)
    fun event(name: String?, data: JSONObject? = null)

}

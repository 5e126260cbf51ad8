/*
 * Base OkGo callback that turns a raw HTTP response into a JSONObject; subclasses supply the
 * success and error handling.
 */
package com.talrira.im.api

import com.lzy.okgo.callback.AbsCallback
import java.io.IOException
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

abstract class JSONObjectCallback : AbsCallback<JSONObject>() {
    @Throws(IOException::class, JSONException::class)
    override fun convertSuccess(response: Response?): JSONObject? {
        // The whole body is read as text and then parsed; a null response or body gives null, and
        // text that is not a JSON object throws JSONException.
        return response?.body()?.charStream()?.readText()?.let {
            val json = JSONObject(it)
            json
        }
    }
}

/*
 * Cordova plugin with two signature actions. loadSign asks SignPadApi for the stored signature and
 * later replies with its path. showSign opens ActivitySignPad and succeeds at once with an empty
 * object, without waiting for the signing result. Any other action goes to CordovaPlugin.execute,
 * which returns false by default.
 */
package com.veldetra.signpad

import android.util.Log
import androidx.annotation.Keep
import cn.talrira.signpad.ActivitySignPad
import cn.talrira.signpad.api.ISignPadCallback
import cn.talrira.signpad.api.SignPadApi
import cn.talrira.signpad.api.SignPadResponseData
import com.google.gson.Gson
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Keep
class SignPadPlugin : CordovaPlugin() {


    @Throws(JSONException::class)
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        // Logs every call with the whole argument array serialized by Gson.
        Log.v(
            "SignPadPlugin",
            "execute:action=$action,args=${Gson().toJson(args)}"
        )
        when (action) {
            "loadSign" -> {
                // The value is unused, but getJSONObject throws JSONException when args has no
                // first element or it is not an object, so the action fails before any work.
                args.getJSONObject(0)
                Log.v("SignPadPlugin", "loadSign:")
                getSignature(callbackContext)
                // Returning true tells Cordova the action is handled; the real reply arrives later
                // through the callback.
                return true
            }
            "showSign" -> {
                args.getJSONObject(0)
                Log.v("SignPadPlugin", "loadSign:")
                showSignature(callbackContext)
                return true
            }
        }

        return super.execute(action, args, callbackContext)
    }

    private fun getSignature(callbackContext: CallbackContext) {
        SignPadApi.getInstance().getSignature(object : ISignPadCallback {
            override fun onSuccess(data: SignPadResponseData?) {
                if (data != null) {
                    val obj = JSONObject()
                    obj.put("path", data.path)
                    callbackContext.success(obj)
                } else {
                    callbackContext.error("response is null")
                }
            }

            override fun onError(error: java.lang.Exception) {
                // An exception without a message passes null to the callback.
                callbackContext.error(error.message)
            }

        })
    }

    private fun showSignature(callbackContext: CallbackContext) {
        // Uses the same request code 22 that SignPadJSApiPlugin listens for.
        ActivitySignPad.startActivity(cordova.context, 22)
        callbackContext.success(JSONObject())
    }

}

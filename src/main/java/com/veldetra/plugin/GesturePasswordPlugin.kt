/*
 * Handles only the "show" action, and any other action returns false. On the UI thread it asks the
 * shared behavior listener to show the gesture password for this activity's instance id, then
 * reports success.
 */
package com.veldetra.plugin

import android.util.Log

import cn.talrira.org.apache.cordova.ICordovaWebViewInstance

import com.google.gson.Gson

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray

class GesturePasswordPlugin : CordovaPlugin() {
    override fun execute(action: String?, args: JSONArray?, callbackContext: CallbackContext): Boolean {
        Log.v("GesturePasswordPlugin", "execute:action=$action,args=${Gson().toJson(args)}")
        return when (action) {
            "show" -> {
                show(callbackContext)
            }
            else -> false
        }
    }

    private fun show(callbackContext: CallbackContext): Boolean {
        cordova.activity.runOnUiThread {
            // The id is empty when the activity does not implement ICordovaWebViewInstance.
            val instanceId = (cordova.activity as? ICordovaWebViewInstance)?.instanceId ?: ""
            CordovaPluginContext.getInstance().cordovaBehaviorListener.onGesturePasswordShow(instanceId)

            callbackContext.success()
        }
        return true
    }

}

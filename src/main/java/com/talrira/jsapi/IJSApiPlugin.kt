/*
 * The contract for reflectively loaded plugins: execute handles a named action with JSON arguments
 * and answers through the callback context. The lifecycle and permission-result hooks are no-ops
 * by default.
 */
package com.talrira.jsapi

import android.app.Activity
import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject

interface IJSApiPlugin {

    fun onCreate(activity: Activity, savedInstanceState: Bundle?){

    }

    fun onDestroy(activity: Activity){

    }

    @Throws(JSONException::class)
    fun execute(action: String?, args: JSONObject?, callbackContext: ICallbackContext?)

    fun onRequestPermissionsResult(activity: Activity,requestCode:Int, permissions: Array<String>, grantResults: IntArray){

    }
}

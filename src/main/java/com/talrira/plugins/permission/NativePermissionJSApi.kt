/*
 * Passes two permission actions from a JS caller to PermissionCheckUtil and reports the outcome
 * through the ICallbackContext that comes with each call.
 */
package com.talrira.plugins.permission

import android.Manifest
import android.app.Activity
import android.util.Log

import androidx.annotation.Keep

import cn.talrira.io.rong.imkit.utilities.PermissionCheckUtil

import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin

import org.json.JSONObject

@Keep
class NativePermissionJSApi(private val activity: Activity) : JSApiPlugin() {

    /**
     * Holds the context of the latest execute call. Each call replaces it, and nothing else in
     * this class reads it.
     */
    private var callbackContext:ICallbackContext?=null

    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        this.callbackContext=null
        this.callbackContext = callbackContext
        var config=if(args==null){
            JSONObject()
        }else{
            args
        }
        try {
            // Any action string other than the two below falls through with no callback at all, so
            // the caller never gets an answer.
            when(action){
                "emp.permission.audio"->{
                    val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
                    // A true result is reported as success with a null JSON payload. A false
                    // result is reported as the fixed error string.
                    if (PermissionCheckUtil.requestPermissions(activity, permissions)) {
                        callbackContext?.success(null as JSONObject?)
                    }else{
                        callbackContext?.error("permission not granted")
                    }
                }
                "emp.permission.camera"->{
                    // The camera action asks for CAMERA and RECORD_AUDIO together, so both have to
                    // pass before success is reported.
                    val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    if (PermissionCheckUtil.requestPermissions(activity, permissions)) {
                        callbackContext?.success(null as JSONObject?)
                    }else{
                        callbackContext?.error("permission not granted")
                    }
                }
            }

        } catch (e: Exception) {
            // Any exception from the request is logged, and its message is passed to error; that
            // message may be null.
            Log.e("NativePermissionJSApi",e.message.toString())
            callbackContext?.error(e.message)
        }

    }

}

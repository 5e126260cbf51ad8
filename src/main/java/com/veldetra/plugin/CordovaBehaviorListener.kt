package com.veldetra.plugin

import android.app.Activity

import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray

/** What the Cordova plugins of legacy pages ask the app to do (chat, lock screen, meeting, scanner). */
interface CordovaBehaviorListener {
    fun onStartPrivateChat(activity: Activity, id: String, title: String)

    fun onGesturePasswordShow()

    fun onGesturePasswordShow(instanceId: String)

    fun onQuanshiStart(plugin: CordovaPlugin, meetingId: String): Boolean

    fun onScanReader(cordovaPlugin: CordovaPlugin, action: String, args: JSONArray, callbackContext: CallbackContext): Boolean
}

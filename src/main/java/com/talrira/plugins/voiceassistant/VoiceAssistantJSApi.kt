/*
 * Starts voice recognition when JS sends the action "emp.openVoiceAssistant". It uses the voice
 * assistant held in BusinessContext and falls back to the AI assistant when no voice assistant is
 * set. Each call's callback is stored in a field, and any exception is logged and passed to that
 * callback's error. Other actions are ignored and get no reply.
 */
package com.talrira.plugins.voiceassistant

import android.app.Activity
import android.util.Log

import androidx.annotation.Keep

import com.talrira.business.BusinessContext
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin

import org.json.JSONObject

@Keep
class VoiceAssistantJSApi(private val activity: Activity) : JSApiPlugin() {

    private var callbackContext: ICallbackContext? = null

    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        this.callbackContext = null
        // Each call overwrites the stored callback, so only the latest caller is kept.
        this.callbackContext = callbackContext
        try {
            when (action) {
                "emp.openVoiceAssistant" -> {
                    try {
                        //语音助手存在时使用语音助手
                        //否则使用AI助手
                        if (BusinessContext.mVoiceAssistant != null) {
                            BusinessContext.mVoiceAssistant?.openVoiceRecognize()
                        } else {
                            // If the AI assistant is also null, nothing runs and the callback is
                            // never invoked.
                            BusinessContext.mAIAssistant?.openVoiceRecognize()
                        }
                    } catch (e: Exception) {
                        //捕获异常并打印、判断回调是否为空、调用回调
                        Log.e("VoiceAssistantJSApi", e.message.toString())
                        callbackContext?.error(e.message)
                    }
                }
                else -> {
                }
            }

        } catch (e: Exception) {
            //捕获异常并打印、判断回调是否为空、调用回调
            Log.e("VoiceAssistantJSApi", e.message.toString())
            callbackContext?.error(e.message)
        }
    }
}

/*
 * Connects offline speech recognition to JS. execute starts recognition on the offline module in
 * BusinessContext and keeps the caller's callback. Results come back later as EventBus events, and
 * onEvent turns each one into a success or error reply on that stored callback. The instance
 * registers on the default EventBus when it is built and unregisters in onDestroy. Because each
 * execute overwrites the field, only the most recent caller gets later events.
 */
package com.talrira.plugins.voicerecognizeoffline

import android.app.Activity
import android.util.Log

import androidx.annotation.Keep

import com.talrira.business.BusinessContext
import com.talrira.im.event.EventManager
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@Keep
class VoiceRecognizeOfflineJSApi(private val activity: Activity) : JSApiPlugin() {

    private var callbackContext: ICallbackContext? = null

    init {
        // EventBus throws if an object is registered twice, so registration happens only when not
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy(activity: Activity) {
        EventBus.getDefault().unregister(this)
        super.onDestroy(activity)
    }


    /**
     * MAIN thread mode delivers events on the Android main thread, where the callback is invoked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventManager.OnOfflineRecognizeEvent) {
        //判断返回信息内容是否为成功
        if (event.isSuccess) {
            // The reply has two keys: isComplete, copied from the event, and message, which holds
            // the event content.
            val msg = JSONObject()
            msg.put("isComplete", event.isComplete)
            msg.put("message", event.content)
            //返回结果
            this.callbackContext?.success(msg)
        } else {
            //返回错误
            this.callbackContext?.error(event.content)
        }
    }

    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        this.callbackContext = null
        this.callbackContext = callbackContext
        try {
            when (action) {
                "emp.openOfflineVoiceRecognize" -> {
                    try {
                        //如果离线模块实体不存在，返回错误
                        //如果存在，调用openVoiceRecognize
                        if (BusinessContext.mVoiceRecognizeOffline != null) {
                            BusinessContext.mVoiceRecognizeOffline?.openVoiceRecognize()
                        } else {
                            // When no offline module is set, the caller gets this error at once
                            // and no events follow.
                            callbackContext?.error("offline module not initialized")
                        }
                    } catch (e: Exception) {
                        Log.e("RecognizeOfflineJSApi", e.message.toString())
                        callbackContext?.error(e.message)
                    }
                }
                else -> {
                }
            }

        } catch (e: Exception) {
            Log.e("RecognizeOfflineJSApi", e.message.toString())
            callbackContext?.error(e.message)
        }
    }
}

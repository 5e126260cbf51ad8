/*
 * Links JavaScript calls to the signature pad. "open" and "update" start a signing screen, and
 * "get" fetches a stored signature. Signing results come back as EventBus SaveEvent or CancelEvent
 * with request code 22. They are handled on the main thread and answered through the callback
 * stored by the latest execute. The mustUpload flag, set by "update", makes the next save post the
 * image before replying. Registering in init is paired with unregistering in onDestroy, which
 * stops events reaching a destroyed plugin.
 */
package com.veldetra.signpad

import android.app.Activity
import android.os.Build
import android.util.Base64
import androidx.annotation.Keep
import cn.talrira.signpad.ActivitySignPad
import cn.talrira.signpad.Events
import cn.talrira.signpad.SignPadContext
import cn.talrira.signpad.api.ISignPadCallback
import cn.talrira.signpad.api.SignPadApi
import cn.talrira.signpad.api.SignPadResponseData
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@Keep
class SignPadJSApiPlugin(private val context: Activity) : JSApiPlugin() {
    /**
     * Set only by "update" and cleared by the next save or cancel with request code 22.
     */
    private var mustUpload = false
    /**
     * Only the latest callback is kept, so a signing result always answers the most recent execute
     * call.
     */
    private var callbackContext: ICallbackContext? = null

    init {
        EventBus.getDefault()
            .register(this)
    }

    override fun onDestroy(activity: Activity) {
        EventBus.getDefault()
            .unregister(this)
        super.onDestroy(activity)
    }

    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        this.callbackContext = null
        this.callbackContext = callbackContext
        when (action) {
            "emp.signature.open" -> {
                val manufacturer = Build.MANUFACTURER
                // Starts the vendor handwriting activity only when that feature is enabled and the
                // manufacturer string contains the marker. Any other device gets ActivitySignPad
                // with request code 22.
                if (SignPadContext.config.getEBenHandwritingEnabled() && manufacturer!!.contains("ERENEBEN")) {
                    SignPadContext.config.startEbenActivity(context)
                } else
                    ActivitySignPad.startActivity(context, 22)
            }
            "emp.signature.update" -> {
                // Read when the resulting SaveEvent arrives, which then uploads the image before
                // replying.
                mustUpload = true
                val manufacturer = Build.MANUFACTURER
                if (SignPadContext.config.getEBenHandwritingEnabled() && manufacturer!!.contains("ERENEBEN")) {
                    SignPadContext.config.startEbenActivity(context)
                } else
                    ActivitySignPad.startActivity(context, 22)
            }
            "emp.signature.get" -> {
                SignPadApi.getInstance().getSignature(object : ISignPadCallback {
                    override fun onSuccess(data: SignPadResponseData?) {
                        if (data != null) {
                            val obj = JSONObject()
                            obj.put("urlPath", data.path)
                            // This is the execute parameter captured by the closure, not the
                            // field. The reply goes to this call even if a later execute replaces
                            // the field.
                            callbackContext?.success(obj)
                        } else {
                            callbackContext?.error("response is null")
                        }
                    }

                    override fun onError(error: java.lang.Exception) {
                        callbackContext?.error(error.message)
                    }

                })
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Events.SaveEvent) {
        // Events with any other request code are ignored.
        if (event.requestCode == 22) {
            val result = JSONObject()
            result.put("localPath", event.path)
            result.put("result", true)
            val file = File(event.path)
            // localData is added only when the saved file exists. Base64.DEFAULT wraps the output
            // with line breaks.
            if (file.exists()) {

                val localData = Base64.encodeToString(file.readBytes(), Base64.DEFAULT)
                result.put("localData", localData)
            }
            if (!mustUpload) {
                callbackContext?.success(result)
            } else {
                // Cleared before posting, so a later save from "open" is not uploaded.
                mustUpload = false
                SignPadApi.getInstance().postSignature(event.path, object : ISignPadCallback {
                    override fun onSuccess(data: SignPadResponseData?) {
                        if (data != null) {
                            // The reply carries localPath, result, any localData and the uploaded
                            // urlPath.
                            result.put("urlPath", data.path)
                            // Here the field is read when the upload finishes, so it reaches
                            // whichever callback is stored at that moment.
                            callbackContext?.success(result)
                        } else {
                            callbackContext?.error("response is null")
                        }
                    }

                    override fun onError(error: java.lang.Exception) {
                        callbackContext?.error(error.message)
                    }

                })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Events.CancelEvent) {
        if (event.requestCode == 22) {
            // Clears a pending upload, so the next save, for example from "open", replies without
            // posting.
            mustUpload = false
            callbackContext?.error("cancel")
        }
    }
}

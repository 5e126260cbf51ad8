/*
 * Forwards the page's emp.waterMark text to the watermark view by posting a
 * WaterMarkChangeTextEvent, carrying the hosting Activity, on the default EventBus. Success is
 * then reported straight away, without waiting for any subscriber.
 */
package cn.talrira.jsapi.plugin.watermarkview

import android.app.Activity
import android.util.Log
import androidx.annotation.Keep
import cn.talrira.watermarkview.event.WaterMarkChangeTextEvent
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

@Keep
class WatermarkJSApiPlugin(private val context: Activity) : JSApiPlugin() {

    private var callbackContext: ICallbackContext? = null

    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        this.callbackContext = null
        this.callbackContext = callbackContext
        try {
            when (action) {
                "emp.waterMark" -> {
                    // A missing "content" key makes getString throw and go to the error callback.
                    // A null args object gives null, which becomes an empty string on the next
                    // line.
                    val content = args?.getString("content")
                    EventBus.getDefault().post(WaterMarkChangeTextEvent(context, content ?: ""))
                    callbackContext?.success(null)
                }
            }
        } catch (e: Exception) {
            Log.e("WatermarkJSApiPlugin", e.message.toString())
            callbackContext?.error(e.message)
        } catch (e: Error) {
            Log.e("WatermarkJSApiPlugin", e.message.toString())
            callbackContext?.error(e.message)
        }
    }


}

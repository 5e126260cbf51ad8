/*
 * Opens an IM chat screen for the page's emp.createImSession call, choosing a private or group
 * chat from the numeric "type". The optional "name" is passed through to BusinessContext.im. Any
 * exception, including an unsupported type, is logged and returned through the callback's error.
 */
package cn.talrira.jsapi.plugin.im

import android.app.Activity
import android.util.Log
import androidx.annotation.Keep
import com.talrira.business.BusinessContext
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import org.json.JSONObject
import org.json.getString

@Keep
class ChatJSApiPlugin(private val context: Activity) : JSApiPlugin() {

    /**
     * Holds the callback of the latest execute call only; each call overwrites it.
     */
    private var callbackContext: ICallbackContext? = null

    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        this.callbackContext = null
        this.callbackContext = callbackContext
        try {
            when (action) {
                "emp.createImSession" -> {
                    // getInt throws when "type" is missing. A null args object leaves type null,
                    // which falls to the else branch below.
                    val type = args?.getInt("type")
                    val userId = args?.getString("name", null)
                    when (type) {
                        // Types 0 and 1 both open a private chat keyed by the "id" field. For
                        // example, {type:1, id:"u1"} calls startPrivateChatByImid with "u1".
                        0, 1 -> {//单聊
                            val id = args!!.getString("id")
                            BusinessContext.im?.startPrivateChatByImid(context, id, userId)
                            callbackContext?.success()
                        }
                        3 -> {//群聊
                            val id = args!!.getString("groupId")
                            // Without a name, the group id fills both arguments. For example,
                            // groupId "g9" and no name passes "g9" twice.
                            BusinessContext.im?.startGroupChat(context, id, userId ?: id)
                            callbackContext?.success()
                        }
                        else -> {
                            // Type 2, any other number and a null type all land here and reach the
                            // catch as an error callback.
                            throw Exception("不支持的会话类型")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("ChatJSApiPlugin", e.message.toString())
            callbackContext?.error(e.message)
        }
    }
}

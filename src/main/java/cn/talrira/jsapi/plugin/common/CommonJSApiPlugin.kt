/*
 * Lets the web page set a right-hand title bar button. onCreate stores the hosting Activity, and
 * execute later uses it to post work to the UI thread. That work hands the button text and icon to
 * the Activity, but only when the Activity implements IWebViewTitleBarDelegate. Success is
 * reported from the action lambda given to setRightButton, not when the call returns.
 */
package cn.talrira.jsapi.plugin.common

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.annotation.Keep
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import org.json.JSONObject
import org.json.getString

@Keep
class CommonJSApiPlugin : JSApiPlugin() {

    /**
     * Stays null until onCreate runs; before that, execute skips the apply block and the page gets
     * no callback.
     */
    private var activity: Activity? = null

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        this.activity = activity
    }


    @SuppressLint("LongLogTag")
    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        when (action) {
            "emp.setRightButton" -> {
                try {
                    this.activity?.apply {
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                // The trailing ?: "" covers a null args object, so text and icon
                                // are never null.
                                val icon = args?.getString("icon", "") ?: ""
                                val text = args?.getString("text", "") ?: ""
                                // 获取所在activity界面的delegate，来判断是否实现了界面标题栏代理
                                (this@CommonJSApiPlugin.activity as? IWebViewTitleBarDelegate)?.setRightButton(this@CommonJSApiPlugin.activity!!, text, icon) {
                                    // Success is sent only when the delegate runs this action, and
                                    // the page receives an empty JSON object. If the Activity is
                                    // not a delegate, nothing is ever reported.
                                    callbackContext?.success(JSONObject())
                                }

                            }

                        })

                    }
                } catch (e: Exception) {
                    // This catch covers only scheduling the Runnable on the calling thread. Code
                    // inside run() executes later on the UI thread, outside this try.
                    Log.e("CommonJSApiPlugin", e.message.toString(), e)
                    callbackContext?.error(e.message.toString(), "ERROR")

                }
            }
        }
    }
}

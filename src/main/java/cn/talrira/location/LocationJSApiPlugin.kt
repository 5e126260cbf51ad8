/*
 * Serves the page's emp.getLocation and emp.openLocation calls. For getLocation it stores the args
 * and callback, asks for location permission if missing, and starts a fix through Location. The
 * result arrives later as an EventBus event, which this plugin forwards to the stored callback.
 * The plugin registers for events at construction and unregisters in onDestroy. After a permission
 * dialog, onRequestPermissionsResult reruns the fix with the saved args.
 */
package cn.talrira.location

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.Keep
import com.talrira.im.event.PluginsEventManager
import com.talrira.im.utils.PermissionsUtils
import com.talrira.jsapi.ICallbackContext
import com.talrira.jsapi.JSApiPlugin
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

@Keep
class LocationJSApiPlugin(private val context: Activity) : JSApiPlugin() {
    val TAG: String = "LocationJSApiPlugin"

    /**
     * Only the latest execute call's callback is kept, so a fix event answers whichever call came
     * last. onDestroy clears it, so later events send nothing.
     */
    private var callbackContext: ICallbackContext? = null
    /**
     * jsapi参数
     */
    var mJsapiArgs: JSONObject? = null

    /**
     * Registering in init means events are received from construction on. The isRegistered check
     * avoids EventBus rejecting a second registration of the same object.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)

    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        callbackContext = null
    }

    /**
     *  定位成功通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(onLocateSuccess: PluginsEventManager.OnLocateSuccess) {
        // result must be a JSONObject, or this cast throws on the main thread.
        val locateInfo = (onLocateSuccess.result as JSONObject)
        callbackContext?.success(locateInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(onLocateError: PluginsEventManager.OnLocateError) {
        val locateInfo = (onLocateError.result as JSONObject)
        // The error JSON reaches the page as its string form.
        callbackContext?.error(locateInfo.toString())

    }


    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Grant results are not inspected: any reply with code 1002 reruns doGetLocation with the
        // args saved by execute.
        if (requestCode == 1002) {
            Location.doGetLocation(activity, mJsapiArgs)
        }
    }

    @Throws(JSONException::class)
    override fun execute(action: String, args: JSONObject?, callbackContext: ICallbackContext?) {
        this.callbackContext = callbackContext
        when (action) {
            "emp.getLocation" -> {
                try {
                    mJsapiArgs = args
                    // From API 23, missing permissions trigger a request and execute returns
                    // early. The fix then starts from onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Location.checkPermissions(context)) {
                            Location.requestAllPermissions(context)
                            return
                        }
                    }
                    Location.doGetLocation(context, mJsapiArgs)
                } catch (e: Exception) {
                    Log.i(TAG, "enter meeting error")
                    e.printStackTrace()
                    val msg = JSONObject()
                    // The page receives the string form of an empty JSON object as the error.
                    callbackContext?.error(msg.toString())
                }
            }
            "emp.openLocation" -> {
                // This call is outside any try, so a JSONException from openLocation leaves
                // execute, as its @Throws declares, and no callback is sent.
                Location.openLocation(context, args)
            }
        }
    }

    /**
     * Supplies empty onRequest and onRefused bodies, so subclasses override only the members they
     * need.
     */
    abstract class ImlPermissionCallBack : PermissionsUtils.RequestPermissionsCallBack {
        override fun onRequest() {}
        override fun onRefused() {}
    }
}

/*
 * Manages the STOMP connection from the main activity's lifecycle. onCreate opens a client only
 * for a logged-in user. Later events either send an AppLaunch message with the located
 * coordinates, provided a client exists, or disconnect the client on either logout event.
 */
package cn.talrira.im.stomp.plugin

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent

import com.talrira.cycle.IActivityCycle
import com.talrira.im.MyApplication2
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.im.event.EventManager
import com.talrira.im.event.PluginsEventManager
import com.talrira.im.utils.AppUtils
import com.talrira.im.utils.JSONUtils
import com.talrira.stomp.AppLaunch
import com.talrira.stomp.MyStompClient

import org.json.JSONException
import org.json.JSONObject

class StompMainActivityCycle : IActivityCycle {

    companion object {
        private val TAG = StompMainActivityCycle::class.java.name
    }

    override fun onCreate(activity: Activity?, savedInstanceState: Bundle?) {
        try {
            // When nobody is logged in, no client is created, and later location events skip
            // sending because mStompClient stays null.
            if (AppUtils.isLogged()) {
                MyStompClient.createStompClient(MyApplication2.mainHandler)
            }
        } catch (e: Exception) {
            Log.e(TAG, "createStompClient error:${e.message}", e)
        }
    }

    override fun onEvent(activity: Activity, event: Any) {
        try {
            if (event is PluginsEventManager.OnLocateSuccess) {
                // If result is not a JSONObject, the cast throws, and the outer catch logs it as
                // an onLocateSuccess error.
                val jsonObject = event.result as JSONObject
                try {
                    // Sending is skipped when no client was created, for example when onCreate ran
                    // while logged out.
                    if (MyStompClient.mStompClient != null) {
                        MyStompClient.send(
                            JSONUtils.toJsonString(
                                AppLaunch(
                                    activity,
                                    jsonObject.getDouble("longitude"),
                                    jsonObject.getDouble("latitude")
                                )
                            )
                        )
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else if (event is EventManager.OnRNLogout || event is EventManager.OnLogout) {
                MyStompClient.disconnect()
            }
        } catch (e: Exception) {
            Log.e(TAG, "onLocateSuccess error:${e.message}", e)
        }
    }

    override fun onResume(activity: Activity?) {
    }

    override fun onPause(activity: Activity?) {
    }

    override fun onDestroy(activity: Activity?) {
    }

    override fun onTouchEvent(activity: ImmersiveBaseActivity?, event: MotionEvent?) {
    }
}

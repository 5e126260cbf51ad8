/*
 * Updates the launcher app badge with a server-side count when the main activity is created and
 * whenever an OnApiBadge event arrives. Both paths go through fetchTotalReminder, which checks the
 * app's badge-type config, posts a badge request and, on success, shows the returned count.
 * Exceptions thrown while starting the request are logged rather than propagated.
 */
package cn.talrira.im.appbadge.plugin

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent

import com.talrira.badger.AppBadgerManager
import com.talrira.business.BusinessContext
import com.talrira.cycle.IActivityCycle
import com.talrira.im.api.base.BaseModelCallback2
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.im.event.EventManager
import com.talrira.im.model.BadgerResponse

import okhttp3.Call
import okhttp3.Response

class AppBadgeMainActivityCycle : IActivityCycle {

    companion object {
        /**
         * Trimmed to 23 characters because older Android versions reject log tags longer than
         * that.
         */
        private val TAG = AppBadgeMainActivityCycle::class.java.name.take(23)
    }

    override fun onCreate(activity: Activity?, savedInstanceState: Bundle?) {
        try {
            // A null activity throws here, and the catch below logs it instead of crashing
            // onCreate.
            fetchTotalReminder(activity!!)
        } catch (e: Exception) {
            Log.e(TAG, "fetchTotalReminder error:${e.message}", e)
        }
    }

    override fun onEvent(activity: Activity?, event: Any?) {
        try {
            // Other event types are ignored, so the badge is refetched only on this specific
            // event.
            if (event is EventManager.OnApiBadge) {
                fetchTotalReminder(activity!!)
            }
        } catch (e: Exception) {
            Log.e(TAG, "fetchTotalReminder error:${e.message}", e)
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

    private fun fetchTotalReminder(activity: Activity) {
        // The fetch runs only when the configured badge type contains "apiBadge"; otherwise the
        // method does nothing.
        val app_badge_type = BusinessContext.getAppConfigInfo().getApp_badge_type()
        if (app_badge_type.contains("apiBadge")) {
            // The badge endpoint is called with no parameters.
            val p = HashMap<String, String>()
            BusinessContext.getApi()?.post("i/badge/getBadge", p,
                object : BaseModelCallback2<BadgerResponse>(BadgerResponse::class.java) {
                    override fun onSuccess(
                        modelResponse: BadgerResponse?,
                        call: Call?,
                        response: Response?
                    ) {
                        Log.e("MainActivity2", "#fetchTotalReminder")
                        // A null response body leaves the current badge as it is.
                        if (modelResponse != null) {
                            Log.e(
                                "MainActivity2",
                                "#fetchTotalReminder, badge=${modelResponse.getData()?.badge ?: 0}"
                            )
                            // A missing data object or badge falls back to 0, so a partial
                            // response still sets the badge, which clears it.
                            AppBadgerManager(
                                activity
                            ).showAppBadger(
                                modelResponse.getData()?.badge ?: 0
                            )
                        }
                    }
                })
        }
    }
}

/*
 * Records an app-launch event when the main activity is created and then uploads the stored event
 * log. Local entries are deleted only after the upload reports success; on error they stay in
 * place. Any exception raised while writing or starting the upload is logged rather than
 * propagated.
 */
package cn.talrira.im.appevent.plugin

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent

import com.talrira.common.ICallback
import com.talrira.cycle.IActivityCycle
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.util.AppEventType
import com.talrira.util.AppEventUtil

class AppEventMainActivityCycle : IActivityCycle {

    companion object {
        private val TAG = AppEventMainActivityCycle::class.java.name
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        try {
            eventLogAddAndUpload(activity)
        } catch (e: Exception) {
            Log.e(TAG, "eventLogAddAndUpload error:${e.message}", e)
        }
    }

    override fun onEvent(activity: Activity?, event: Any?) {
    }

    override fun onResume(activity: Activity?) {
    }

    override fun onPause(activity: Activity?) {
    }

    override fun onDestroy(activity: Activity?) {
    }

    override fun onTouchEvent(activity: ImmersiveBaseActivity?, event: MotionEvent?) {
    }

    private fun eventLogAddAndUpload(activity: Activity) {
        // The launch state is written before the upload starts, so the log sent in this run
        // already includes the current launch.
        AppEventUtil.writeLandingState(AppEventType.AppLaunch, activity)
        ApiUtils.UploadAppEventLog(activity, object : ICallback<Any?>() {
            override fun onSuccess(data: Any?) {
                // Clearing only on success means entries that failed to upload are not deleted
                // here.
                AppEventUtil.delete()
            }

            override fun onError() {
            }
        })
    }
}

/*
 * Activity lifecycle hook whose only action is in onCreate: when the build flag crashLogToServer
 * is true, it starts a background crash-log upload. Every other callback is empty.
 */
package com.talrira.im.crash

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent

import cn.talrira.util.BuildConfigUtil

import com.talrira.cycle.IActivityCycle
import com.talrira.im.base.ImmersiveBaseActivity

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CrashMainActivityCycle : IActivityCycle {
    @OptIn(DelicateCoroutinesApi::class)
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        // The flag is checked on every onCreate, so each activity creation with the flag set
        // starts a new upload.
        if (BuildConfigUtil.getBoolean("crashLogToServer")) {
            uploadCrashLog()
        }

    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun uploadCrashLog() {
        // GlobalScope with Dispatchers.IO keeps the upload off the main thread and not tied to the
        // activity, so destroying the activity does not cancel it.
        GlobalScope.launch(Dispatchers.IO) {
            val crashHelper = CrashHelper()
            crashHelper.upload()
        }
    }

    override fun onResume(activity: Activity) {
    }

    override fun onPause(activity: Activity) {

    }

    override fun onDestroy(activity: Activity) {

    }

    override fun onEvent(activity: Activity, event: Any?) {
    }

    override fun onTouchEvent(activity: ImmersiveBaseActivity, event: MotionEvent) {
    }
}

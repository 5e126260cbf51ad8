/*
 * Main-screen lifecycle handler for the work feature. Each onCreate registers WorkHomeFragment
 * under the "workTab" key, and every other lifecycle and touch callback is empty.
 */
package cn.talrira.plugins

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent

import com.talrira.cycle.IActivityCycle
import com.talrira.feature.work.WorkHomeFragment
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.tab.TabFragmentManager

class WorkMainActivityCycle : IActivityCycle {
    override fun onCreate(mainActivity: Activity, savedInstanceState: Bundle?) {
        // This runs on each onCreate, so a recreated main activity registers "workTab" again.
        TabFragmentManager.register("workTab", WorkHomeFragment::class.java)
    }

    override fun onEvent(mainActivity: Activity, event: Any?) {

    }

    override fun onResume(activity: Activity) {

    }

    override fun onPause(activity: Activity) {

    }

    override fun onDestroy(activity: Activity) {

    }

    override fun onTouchEvent(immersiveBaseActivity: ImmersiveBaseActivity, event: MotionEvent) {

    }

}

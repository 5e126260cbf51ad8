/*
 * Plugs the work feature into the main activity's lifecycle solely to register WorkHomeFragment as
 * the tab for the workTab key when the activity is created; every other callback is empty.
 */
package cn.talrira.feature.work.plugin

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent

import com.talrira.cycle.IActivityCycle
import com.talrira.feature.work.WorkHomeFragment
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.tab.TabFragmentManager

class WorkMainActivityCycle : IActivityCycle {
    override fun onCreate(mainActivity: Activity?, savedInstanceState: Bundle?) {
        // Registration runs on every onCreate, including when the activity is re-created.
        TabFragmentManager.register("workTab", WorkHomeFragment::class.java)
    }

    override fun onDestroy(activity: Activity?) {
    }

    override fun onResume(activity: Activity?) {
    }

    override fun onPause(activity: Activity?) {

    }

    override fun onTouchEvent(immersiveBaseActivity: ImmersiveBaseActivity?, event: MotionEvent?) {
    }

    override fun onEvent(mainActivity: Activity?, event: Any?) {
    }

}

/*
 * Adds the settings tab to the main activity only when the build-config flag "useSetting" is true.
 * The flag defaults to false, so with no value set no tab is registered. All other lifecycle
 * callbacks are empty.
 */
package cn.talrira.plugins

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import cn.talrira.im.ui.home.TabMoreFragment2
import cn.talrira.util.BuildConfigUtil
import com.talrira.cycle.IActivityCycle
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.tab.TabFragmentManager

class PersonalMainActivityCycle : IActivityCycle {
    override fun onCreate(mainActivity: Activity?, savedInstanceState: Bundle?) {
        if (BuildConfigUtil.getBoolean("useSetting", false)) {
            TabFragmentManager.register("settingTab", TabMoreFragment2::class.java)
        }
    }

    override fun onResume(activity: Activity?) {

    }

    override fun onPause(activity: Activity?) {

    }

    override fun onEvent(mainActivity: Activity?, event: Any?) {

    }


    override fun onTouchEvent(immersiveBaseActivity: ImmersiveBaseActivity?, ev: MotionEvent?) {

    }

    override fun onDestroy(mainActivity: Activity?) {
    }
}

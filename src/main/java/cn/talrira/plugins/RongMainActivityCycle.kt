/*
 * Main-screen lifecycle handler for the messaging feature. At creation it installs the
 * conversation list as the fragment for the "messageTab" tab and runs a push check. Every other
 * lifecycle and touch callback is left empty.
 */
package cn.talrira.plugins

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent

import com.talrira.cycle.IActivityCycle
import com.talrira.feature.rong.ConversationListTabFragment
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.im.utils.RongAppUtils
import com.talrira.tab.TabFragmentManager

class RongMainActivityCycle : IActivityCycle {
    override fun onCreate(mainActivity: Activity, savedInstanceState: Bundle?) {
        // This runs on each onCreate, so a recreated main activity registers "messageTab" again.
        TabFragmentManager.register("messageTab", ConversationListTabFragment::class.java)
        RongAppUtils.checkPushRongPassed()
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

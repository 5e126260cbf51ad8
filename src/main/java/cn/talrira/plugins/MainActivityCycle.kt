/*
 * Hooks the contacts feature into the main activity's lifecycle. On creation it registers the
 * address-list fragment as "contactsTab", and on each resume it refreshes the contact shortcuts.
 * When an OnRNLogout event arrives it disposes the call bridge database. The pause, touch and
 * destroy callbacks do nothing.
 */
package cn.talrira.plugins

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import com.talrira.cycle.IActivityCycle
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.im.event.EventManager
import com.talrira.tab.TabFragmentManager
import com.mivinia.call.bridge.CallBridgeManager
import com.mivinia.call.fragment.AddressListFragment2
import com.mivinia.call.manager.ContactShortcutManager
import com.mivinia.call.manager.initShortcuts

class MainActivityCycle : IActivityCycle {
    override fun onCreate(mainActivity: Activity?, savedInstanceState: Bundle?) {
        TabFragmentManager.register("contactsTab", AddressListFragment2::class.java)
    }

    override fun onResume(activity: Activity?) {
        // activity!! throws NullPointerException if resume is reported with a null activity.
        ContactShortcutManager.getInstance().initShortcuts(
            activity!!
        )
    }

    override fun onPause(activity: Activity?) {

    }

    override fun onEvent(mainActivity: Activity?, event: Any?) {
        if (event is EventManager.OnRNLogout) {
            CallBridgeManager.getInstance().disposeDB()
        }
    }

    override fun onTouchEvent(immersiveBaseActivity: ImmersiveBaseActivity?, ev: MotionEvent?) {

    }

    override fun onDestroy(mainActivity: Activity?) {
    }


}

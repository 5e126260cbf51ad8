/*
 * Switches the file-manager context to the current user each time the main activity is created;
 * every other lifecycle hook does nothing.
 */
package cn.talrira.im.filemanager.plugin

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent

import com.talrira.cycle.IActivityCycle
import com.talrira.feature.filemanager.SealFileManagerContext
import com.talrira.im.base.ImmersiveBaseActivity

class FileManagerMainActivityCycle : IActivityCycle {

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        // This runs on every creation of the main activity, so a recreated activity switches the
        // user again.
        SealFileManagerContext.instance.changeUser(activity)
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
}

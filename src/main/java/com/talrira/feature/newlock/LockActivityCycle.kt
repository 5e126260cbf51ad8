/*
 * Link in a chain of activity lifecycle handlers: each hook does its lock work and then forwards
 * to the next IActivityCycle, if one is present. On creation it may start a first-time gesture
 * setup. Then, unless the intent sets checkLock to false, it runs an automatic unlock when a lock
 * is set, no open activity is on the skip list and the created activity is the current one. A
 * kicked-offline event logs out and an RN logout event is swallowed, neither being forwarded,
 * while a login success retries the first-time gesture setup. Destruction notifies LockContext
 * that the module is being torn down.
 */
package com.talrira.feature.newlock

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent

import cn.talrira.util.BuildConfigUtil

import com.talrira.business.BusinessContext
import com.talrira.cycle.IActivityCycle
import com.talrira.im.base.ImmersiveBaseActivity
import com.talrira.im.base.MyActivityManager
import com.talrira.im.event.EventManager

class LockActivityCycle(private val next: IActivityCycle?) : IActivityCycle {
    private val isLogged: Boolean
        private get() = LockContext.instance.isLogged()

    override fun onCreate(mainActivity: Activity, savedInstanceState: Bundle?) {
        // Extra "checkLock" defaults to true. When false, the unlock is skipped.
        val checkNeedJumpLock = mainActivity.intent.getBooleanExtra("checkLock", true)
        firstTimeSetGesturePasswordLocal(mainActivity)
        if (checkNeedJumpLock) {
            if (LockManager.getInstance().isSetLock()) {
                val lockSkipActivityNameList = BusinessContext.getLockSkipActivityNameList()
                var needCheck = true
                // Any open activity whose class name is on the skip list suppresses the check. The
                // loop keeps going but can only clear the flag, never set it again.
                for (skip in MyActivityManager.getInstance().activityList) {
                    if (lockSkipActivityNameList.contains(skip.javaClass.name)){
                        needCheck = false
                    }
                }
                // The !! throws if the activity manager has no current activity. The unlock runs
                // only when the created activity's class matches the current activity's class.
                if(MyActivityManager.getInstance().currentActivity!!.javaClass.name == mainActivity.javaClass.name && needCheck){
                    LockContext.instance.onModuleCreate(mainActivity)
                    LockManager.getInstance().doUnLock(LockManager.LOCK_TYPE_AUTO)
                }
            }
        }
        next?.onCreate(mainActivity, savedInstanceState)
    }
    /**
     * 第一次登录的时候设置手势密码
     * @param baseActivity
     */
    private fun firstTimeSetGesturePasswordLocal(baseActivity: Activity) {
        // Both the useLock build flag and a logged-in user are required.
        if (useLock() && isLogged) {
            if (needFirstTimeSetGesture(LockManager.LOCK_TYPE_GESTURE)) {
                //手势密码
                LockContext.instance.onModuleCreate(baseActivity)
                LockManager.getInstance().doAuthenticationReSet(LockManager.LOCK_TYPE_GESTURE, false, true)
            }
        }
    }

    private fun needFirstTimeSetGesture(lockType: Int): Boolean {
        if (lockType == LockManager.LOCK_TYPE_GESTURE) {
            val isFirstSetGesture = LockContext.instance.userAppPreferenceHelper
                .getString("isFirstSetGesture", "0")
            val manager = LockManager.getInstance()
            // Example: with the gesture lock used and enabled, no password stored and the
            // preference still "0", this returns true. Any other preference value returns false,
            // so setup is not offered again.
            if (manager.isUseLock(lockType) && manager.isEnable(lockType) && !manager.hasPassword(lockType) && "0" == isFirstSetGesture) {
                return true
            }
        }
        return false
    }

    private fun useLock(): Boolean {
        return BuildConfigUtil.getBoolean("useLock")
    }

    override fun onDestroy(mainActivity: Activity) {
        LockContext.instance.onModuleDestory(mainActivity)
        next?.onDestroy(mainActivity)
    }

    override fun onResume(mainActivity: Activity) {
        next?.onResume(mainActivity)
    }

    override fun onEvent(activity: Activity, event: Any) {
        // An RN logout returns early, so later cycles never see it. A kick-off also stops the
        // chain after sending the user to the second login page.
        if (event is EventManager.OnRNLogout) {
            return
        } else if (event is EventManager.OnRNkickedOfflineByOtherClient) {
            LockContext.instance.logoutAndGoSecondLoginPage(activity)
            return
        } else if (event is EventManager.OnLoginSucceed) {
            firstTimeSetGesturePasswordLocal(activity)
        }
        next?.onEvent(activity, event)
    }

    override fun onPause(baseActivity: Activity) {
        next?.onPause(baseActivity)
    }

    override fun onTouchEvent(immersiveBaseActivity: ImmersiveBaseActivity?, event: MotionEvent?) {
        next?.onTouchEvent(immersiveBaseActivity, event)
    }
}

/*
 * Gesture lock type backed by the user preferences in LockContext2. It keeps the gesture string
 * and the on/off switch there, and a build flag decides whether the lock is offered.
 */
package com.talrira.feature.newlock.gesture

import android.content.Context

import cn.talrira.util.BuildConfigUtil

import com.talrira.feature.newlock.Lock
import com.talrira.feature.newlock.LockContext2
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R

class LockGesture(val context: Context) : Lock(LockManager.LOCK_TYPE_GESTURE) {
    override fun getPassword(): String? {
        // Returns null when no gesture has been saved.
        return LockContext2.instance.userAppPreferenceHelper.getString(LockManager.LOCK_SP_GESTURE,null)
    }

    override fun setPassword(password: String?) {
        // A null password is stored as an empty string in both places, while super still receives
        // the original value.
        LockContext2.instance.userAppPreferenceHelper.putString(LockManager.LOCK_SP_GESTURE,password.orEmpty())
        LockContext2.instance.setGesturePassword(context, password.orEmpty())
        super.setPassword(password)
    }

    override fun useLock(): Boolean {
        // Defaults to true when the flag is absent.
        return BuildConfigUtil.getBoolean("useGestureLock", true)
    }

    override val menuText: String get() {
        // Throws if LockManager.instance.mContext is null.
        val menuText = LockManager.instance.mContext!!.getString(R.string.use_gesture_unlock)
        if (menuText != null) {
            return menuText
        }
        return super.menuText
    }

    override var enable: Boolean
        get() {
            // Off until a value has been saved under this key.
            return LockContext2.instance.userAppPreferenceHelper.getBoolean("GESTURE_SWITCH",false)
        }
        set(value) {
            LockContext2.instance.userAppPreferenceHelper.putBoolean("GESTURE_SWITCH",value)
        }

}

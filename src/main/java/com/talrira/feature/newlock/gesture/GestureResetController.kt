/*
 * Sets a new gesture without asking for the current one: step 1 takes a gesture whose length
 * onFirstInputComplete accepts, and step 2 takes it again. onDataEnter moves step from 1 to 2 and
 * calls onInit for the new prompt. A confirmation that checkAnswer accepts is saved through
 * LockManager and reported as LOCK_SUCCESS_GESTURE_RESET.
 */
package com.talrira.feature.newlock.gesture

import android.graphics.Color

import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R

class GestureResetController(val fragment: GestureLockFragmentBase) : IController {
    /**
     * Starts at 1; unlike the modify flow there is no step 0 that checks the current gesture.
     */
    var step = 1
    var firstPassword = ""
    override fun onInit() {
        when (step) {
            1 -> {
                fragment.gesture_state.setTextColor(Color.GRAY)
                fragment.gesture_state.setText(fragment.getString(R.string.lock_gesture_reset_step1_tip))
            }
            2 -> {
                fragment.gesture_state.setTextColor(Color.GRAY)
                fragment.gesture_state.text = fragment.getString(R.string.lock_gesture_reset_step2_tip)
            }
        }
    }

    override fun onDataEnter(password: String) {
        when (step) {
            1 -> {
                // A rejected length leaves step at 1 and firstPassword unchanged.
                if (fragment.onFirstInputComplete(password.length)) {
                    firstPassword = password
                    step = 2
                    onInit()
                    fragment.mGestureLockViewGroup.resetView()
                }
            }
            2 -> {
                // A mismatch leaves step at 2 and firstPassword unchanged, so the next gesture is
                // compared with the same first one.
                val isEqual = fragment.checkAnswer(firstPassword, password)
                if (isEqual) {
                    LockManager.instance.setPassword(LockManager.LOCK_TYPE_GESTURE,password)
                    fragment.gesture_state.setTextColor(Color.GRAY)
                    fragment.gesture_state.text = fragment.getString(R.string.lock_gesture_reset_success_message)
                    fragment.lockListener.onUnLockSuccess(LockManager.instance.mContext!!,LockManager.LOCK_SUCCESS_GESTURE_RESET)
                }
            }
        }
    }

}

/*
 * Walks the user through changing the gesture lock in three steps held in step: draw the current
 * gesture, draw a new one, then draw the new one again. onDataEnter handles each finished gesture
 * for the current step. On success it advances step and calls onInit to show that step's grey
 * prompt. Only a confirmation that checkAnswer accepts writes the new gesture through LockManager
 * and reports LOCK_SUCCESS_GESTURE_SET to fragment.lockListener.
 */
package com.talrira.feature.newlock.gesture

import android.graphics.Color

import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R

class GestureModifyController(val fragment: GestureLockFragmentBase) : IController {
    /**
     * Current step, 0 to 2; onInit and onDataEnter do nothing for any other value.
     */
    var step = 0
    /**
     * The new gesture taken in step 1, kept so step 2 can compare the repeat with it.
     */
    var firstPassword = ""
    override fun onInit() {
        when (step) {
            0 -> {
                fragment.gesture_state.setTextColor(Color.GRAY)
                fragment.gesture_state.setText(fragment.getString(R.string.lock_gesture_modify_step1_tip))
            }
            1 -> {
                fragment.gesture_state.setTextColor(Color.GRAY)
                fragment.gesture_state.setText(fragment.getString(R.string.lock_gesture_modify_step2_tip))
            }
            2 -> {
                fragment.gesture_state.setTextColor(Color.GRAY)
                fragment.gesture_state.text = fragment.getString(R.string.lock_gesture_modify_step3_tip)
            }
        }
    }

    override fun onDataEnter(password: String) {
        when (step) {
            0 -> {
                // A wrong gesture leaves step at 0, so the user keeps retrying the current
                // gesture.
                val isCorrect = (LockManager.instance.getPassword(LockManager.LOCK_TYPE_GESTURE) == password)
                if (!isCorrect) {
                    fragment.mGestureLockViewGroup.retryTimeDecrement()
                    fragment.gesture_state.setTextColor(Color.RED)
                    fragment.gesture_state.setText(fragment.getString(R.string.lock_gesture_modify_step1_error))
                    fragment.lockListener.onUnLockFail(LockManager.instance.mContext!!,LockManager.LOCK_ERR_GESTURE_INCORRECT)
                } else {
                    step = 1
                    onInit()
                }
                // Runs after either outcome so the grid is cleared for the next attempt.
                fragment.mGestureLockViewGroup.resetView()
            }
            1 -> {
                // If onFirstInputComplete rejects the length, step stays 1 and the view is not
                // reset here.
                if (fragment.onFirstInputComplete(password.length)) {
                    firstPassword = password
                    step = 2
                    onInit()
                    fragment.mGestureLockViewGroup.resetView()
                }
            }
            2 -> {
                // 二次确认,和第一次应该一致
                val isEqual = fragment.checkAnswer(firstPassword, password);
                // On a mismatch nothing changes here and step stays 2, so the next gesture is
                // compared with the same firstPassword.
                if (isEqual) {
                    LockManager.instance.setPassword(LockManager.LOCK_TYPE_GESTURE, password)
                    fragment.gesture_state.setTextColor(Color.GRAY)
                    fragment.gesture_state.text = fragment.getString(R.string.lock_gesture_modify_success_message)
                    fragment.lockListener.onUnLockSuccess(LockManager.instance.mContext!!,LockManager.LOCK_SUCCESS_GESTURE_SET)
                }
            }
        }

    }

}

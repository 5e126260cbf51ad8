/*
 * Checks a drawn gesture against the gesture stored in LockManager. Only gestures whose length
 * onFirstInputComplete accepts are judged. A wrong one calls retryTimeDecrement, shows red retry
 * text and reports LOCK_ERR_GESTURE_INCORRECT. A match marks the view correct and reports
 * LOCK_SUCCESS_GESTURE_MATCH.
 */
package com.talrira.feature.newlock.gesture

import android.graphics.Color

import com.talrira.feature.newlock.LockContext2
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R

class GestureValidateController(val fragment: GestureLockFragmentBase) : IController {
    override fun onInit() {
        fragment.gesture_state.setTextColor(Color.GRAY)
        fragment.gesture_state.setText(fragment.getString(R.string.lock_gesture_validate_tip))
    }

    override fun onDataEnter(password: String) {
        var isCorrect: Boolean? = null

        // Compared before the length check, but the result is used only when the length is
        // accepted.
        isCorrect = (LockManager.instance.getPassword(LockManager.LOCK_TYPE_GESTURE) == password)

        if (fragment.onFirstInputComplete(password.length)) {
            if(!isCorrect) {
                fragment.mGestureLockViewGroup.retryTimeDecrement()

                fragment.gesture_state.setTextColor(Color.RED)
                fragment.gesture_state.setText(fragment.getString(R.string.lock_gesture_validate_failure_retry_message))
                fragment.lockListener.onUnLockFail(LockManager.instance.mContext!!,LockManager.LOCK_ERR_GESTURE_INCORRECT)
            } else {
                // Set only on a match.
                fragment.mGestureLockViewGroup.isCorrect = true

                fragment.gesture_state.setTextColor(Color.GRAY)
                fragment.gesture_state.setText(fragment.getString(R.string.lock_gesture_validate_success))

                fragment.lockListener.onUnLockSuccess(LockManager.instance.mContext!!,LockManager.LOCK_SUCCESS_GESTURE_MATCH)
                // Success goes to both the fragment's listener and LockContext2, with the same
                // code.
                LockContext2.instance.onUnLockSuccess(LockManager.instance.mContext!!,LockManager.LOCK_SUCCESS_GESTURE_MATCH)
            }
        }
    }

}

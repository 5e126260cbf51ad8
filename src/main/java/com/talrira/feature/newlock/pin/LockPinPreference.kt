/*
 * Keeps the lock PIN in the shared user preferences held by LockContext, writing it and reading it
 * back under LockManager.LOCK_SP_PIN.
 */
package com.talrira.feature.newlock.pin

import android.content.Context
import com.talrira.feature.newlock.LockContext
import com.talrira.feature.newlock.LockManager

class LockPinPreference(private val context: Context) {

    fun writeStringPreference(data: String) {
        // Only a non-empty PIN sets isFirstSetPin to "1"; an empty one is still stored but leaves
        // that flag as it was.
        if (data.isNotEmpty()) {
            LockContext.instance.userAppPreferenceHelper.putString("isFirstSetPin", "1")
        }
        LockContext.instance.userAppPreferenceHelper.putString(LockManager.LOCK_SP_PIN, data)
    }

    /**
     * Returns "1234" when the key is absent and also when the helper returns null.
     */
    fun readStringPreference() = LockContext.instance.userAppPreferenceHelper.getString(LockManager.LOCK_SP_PIN, "1234") ?: "1234"
}

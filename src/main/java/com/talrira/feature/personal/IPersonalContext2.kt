/*
 * Declares the lock operations the personal feature calls: choosing a lock type, querying and
 * toggling PIN and gesture locks, and resetting them.
 */
package com.talrira.feature.personal

import androidx.appcompat.app.AppCompatActivity

interface IPersonalContext2 {
    fun showLockChooseTypeDialog(activity: AppCompatActivity)

    fun isUsePinLock(): Boolean

    fun resetGesturePassword()

    fun disableAllLock()

    fun isAllLockDisabled(): Boolean

    fun isUseCloseAllLock(): Boolean

    fun useGestureLock(): Boolean

    fun setLockGestureEnable(value : Boolean)
    fun hasPinPassword(): Boolean

    /**
     * The default body is empty, so implementers that do not override it do nothing on a PIN
     * reset.
     */
    fun resetPin(){}
}

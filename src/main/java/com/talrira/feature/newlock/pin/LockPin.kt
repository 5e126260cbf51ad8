/*
 * Provides the PIN lock type: the lock's password is stored in and read from LockPinPreference,
 * and whether the PIN lock is used comes from a build config flag.
 */
package com.talrira.feature.newlock.pin

import android.content.Context
import com.talrira.feature.newlock.Lock
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R
import cn.talrira.util.BuildConfigUtil

/**
 * PIN锁
 */
class LockPin(context: Context) : Lock(LockManager.LOCK_TYPE_PIN) {
    private val pinPreference = LockPinPreference(context)

    override fun getPassword(): String? = pinPreference.readStringPreference()

    /**
     * A null password is written to the preference as an empty string, and the parent is then
     * given the original value, null included.
     */
    override fun setPassword(encryptPassword: String?) {
            pinPreference.writeStringPreference(encryptPassword ?: "")
            super.setPassword(encryptPassword)
        }

    override fun useLock(): Boolean {
        return usePin()
    }

    override val menuText: String get() {
        return LockManager.instance.mContext!!.getString(R.string.lock_use_pin_unlock)
            ?: super.menuText
    }
}

/**
 * Reads the lock_use_pin build config flag and treats a missing flag as false.
 */
fun usePin(): Boolean {
    return BuildConfigUtil.getBoolean("lock_use_pin", false)
}

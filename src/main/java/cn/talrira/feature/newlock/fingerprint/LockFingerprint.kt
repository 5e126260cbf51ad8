/*
 * Models the fingerprint lock type: its menu label comes from resources, and its enabled state
 * combines device fingerprint support with a stored preference switch. Setting enable only stores
 * the switch, so reading it back can still give false when the device lacks support.
 */
package cn.talrira.feature.newlock.fingerprint

import android.annotation.SuppressLint
import android.content.Context
import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.feature.newlock.Lock
import com.talrira.feature.newlock.LockContext2
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R
import com.talrira.feature.newlock.fingerprint.Fingerprintutils

class LockFingerprint(private val context: Context) :
    Lock(LockManager.LOCK_TYPE_FINGERPRINT) {

    private val userAppPreferenceHelper = LockContext2.instance.userAppPreferenceHelper

    companion object {
        private const val FINGERPRINT_SWITCH = "FINGERPRINT_SWITCH"
    }

    override val menuText: String get() {
        return context.getString(R.string.use_fingerprint_unlock)
    }

    @get:SuppressLint("NewApi")
    override var enable: Boolean get() {
        // LockManager.instance.mContext must already be set or the !! throws; the switch reads
        // false when it was never stored.
        return Fingerprintutils.isSupportFingerprint(LockManager.instance.mContext!!) == Fingerprintutils.FINGERPRINT_ENABLE && userAppPreferenceHelper.getBoolean(
            FINGERPRINT_SWITCH,
            false
        )
    }

    set(value) {
        userAppPreferenceHelper.putBoolean(FINGERPRINT_SWITCH, value)
    }

    override fun getPassword(): String {
        return ""
    }

    override fun hasLock(): Boolean {
        return true
    }

    override fun useLock(): Boolean {
        return true
    }
}

/*
 * Models the password lock type: the password lives in app preferences under a single key, while
 * the enabled flag is kept only in memory and starts true, so each new instance resets it.
 */
package cn.talrira.feature.newlock.password

import android.content.Context
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.feature.newlock.Lock
import com.talrira.feature.newlock.LockManager
import com.talrira.feature.newlock.R

class LockPassword(private val context: Context) :
    Lock(LockManager.LOCK_TYPE_PASSWORD) {

    private val appPreferenceHelper = AppPreferenceHelper()

    override fun getPassword(): String? {
        return appPreferenceHelper.getString(
            "login_pwd_latest",
            ""
        )
    }

    override fun setPassword(password: String?) {
        // A null password is stored as an empty string, but the base class still receives the
        // original, possibly null, value.
        appPreferenceHelper.putString("login_pwd_latest", password.orEmpty())
        super.setPassword(password)
    }

    private var enabled = true

    override var enable: Boolean
        get() {
            return enabled
        }
        set(value) {
            enabled = value
        }

    override val menuText: String get() {
        return context.getString(R.string.use_password_unlock)
    }

    override fun useLock(): Boolean {
        return true
    }
}

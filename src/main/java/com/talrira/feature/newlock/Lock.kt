/*
 * Base lock keyed by an integer type, leaving getPassword and useLock to subclasses. A lock counts
 * as set only when it is used, enabled and holding a non-empty password.
 */
package com.talrira.feature.newlock

abstract class Lock(var lockType: Int) : ILock {
    override var enable: Boolean = true
        set(value) {
            field = value
            // Disabling wipes the password through clearPassword, which passes an empty string to
            // setPassword.
            if (!value) {
                clearPassword()
            }
        }

    override val menuText: String
        get() {
            return "LockType:$lockType"
        }

    override fun clearPassword() {
        setPassword("")
    }

    override fun hasLock(): Boolean {
        val password = getPassword()
        return password != null && password.isNotEmpty()
    }

    override fun setPassword(password: String?) {
        if (hasLock()) {
            enable = true
        }
    }

    override val isSetLock: Boolean
        get() {
            return useLock() && enable && hasLock()
        }
}

/*
 * Holds a shared, mutable list of permission names that starts empty.
 */
package com.talrira.business.splash

object Splash {
    val ensurePermissions = arrayListOf<String>()
}

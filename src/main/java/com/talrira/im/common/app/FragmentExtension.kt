/*
 * Runs a block on the host activity's UI thread, returning false when detached or without an
 * activity.
 */
package com.talrira.im.common.app

import android.app.Fragment

fun Fragment.runOnUiThread(f: Fragment.() -> Unit): Boolean {
    if (isDetached) {
        return false
    }
    activity?.also {
        it.runOnUiThread {
            f()
        }
        return true
    }

    return false
}

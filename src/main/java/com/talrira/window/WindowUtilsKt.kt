/*
 * Lets activities and fragments hide the soft keyboard through WindowUtils.closeKeyboard. A
 * fragment without an activity does nothing.
 */
package com.talrira.window

import android.app.Activity
import androidx.annotation.Keep
import androidx.fragment.app.Fragment

/**
 *  close soft keyboard
 *
 */
@Keep
fun Activity.closeKeyboard() {
    WindowUtils.closeKeyboard(this)
}

@Keep
fun Fragment.closeKeyboard() {
    activity?.let {
        WindowUtils.closeKeyboard(it)
    }
}

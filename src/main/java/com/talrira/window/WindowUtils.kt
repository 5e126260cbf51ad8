package com.talrira.window

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object WindowUtils {
    /**
     *  close soft keyboard of the focused view, or of the window when nothing has focus
     */
    @JvmStatic
    fun closeKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

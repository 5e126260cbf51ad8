/*
 * Base activity whose left-button handler hides the keyboard, then, in landscape, tries the
 * navigation host's back stack before finishing.
 */
package com.talrira.im.ui.rong

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.talrira.android.content.checkLandscape
import cn.talrira.im.common.navigation.getNavigationHost
import com.talrira.window.WindowUtils

abstract class BaseActivity2 : AppCompatActivity() {
    open fun onLeftClicked(v: View) {
        closeKeyboard()
        if (checkLandscape(this)) {
            // A successful pop keeps this activity open; a missing host or an empty stack falls
            // through to finish().
            if (getNavigationHost()?.popBackStack() == true) return

            finish()
        } else {
            finish()
        }
    }

    open fun onRightClick(view: View?) {}
    fun closeKeyboard() {
        WindowUtils.closeKeyboard(this)
    }
}

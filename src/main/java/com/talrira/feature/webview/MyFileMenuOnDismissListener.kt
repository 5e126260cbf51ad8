package com.talrira.feature.webview

import android.widget.PopupWindow

/**
 * Nothing happens on dismiss; it exists only to fill the listener slot.
 */
object MyFileMenuOnDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        // Nothing to do when the menu is dismissed.
    }
}

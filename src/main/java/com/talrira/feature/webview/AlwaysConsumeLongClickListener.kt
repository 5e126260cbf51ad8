/*
 * Reports every long click as handled, suppressing default long-press behavior.
 */
package com.talrira.feature.webview

import android.view.View

object AlwaysConsumeLongClickListener : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        return true
    }
}

/*
 * Click handler that dismisses the given DownUpPopupWindow whenever its view is clicked.
 */
package com.talrira.feature.webview

import android.view.View

import com.talrira.im.view.DownUpPopupWindow

class MyFileMenuDismissListener(private val downUpPopupWindow: DownUpPopupWindow): View.OnClickListener {
    override fun onClick(v: View) {
        downUpPopupWindow.dismiss()
    }
}

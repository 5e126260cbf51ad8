package com.talrira.ui

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Status bar tinting on KitKat: the bar is made translucent and a colored view of the bar's height
 * is laid over the top of the window content.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
object StatusBarCompatKitKat {

    private const val TAG_FAKE_STATUS_BAR_VIEW = "statusBarView"

    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = window.decorView as ViewGroup
        var statusBarView = decorView.findViewWithTag<View>(TAG_FAKE_STATUS_BAR_VIEW)
        if (statusBarView == null) {
            statusBarView = activity.createStatusBarView()
            statusBarView.tag = TAG_FAKE_STATUS_BAR_VIEW
            decorView.addView(statusBarView)
        }
        statusBarView.setBackgroundColor(color)
        activity.setRootView()
    }

    /**
     * With a translucent status bar, adjustResize no longer resizes the window; letting the
     * content fit the system windows brings it back.
     */
    fun onCreateFixStatusBar(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val child = content.getChildAt(0) ?: return
        child.fitsSystemWindows = true
    }
}

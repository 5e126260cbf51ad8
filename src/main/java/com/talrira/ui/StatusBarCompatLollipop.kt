package com.talrira.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.WindowManager

/**
 * Status bar tinting from Lollipop on: the window draws the bar background itself.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
object StatusBarCompatLollipop {

    /**
     * With animated, the color fades from the current one to the new one.
     */
    fun setStatusBarColor(activity: Activity, color: Int, animated: Boolean) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (animated) {
            val animator = ValueAnimator.ofObject(ArgbEvaluator(), window.statusBarColor, color)
            animator.addUpdateListener { window.statusBarColor = it.animatedValue as Int }
            animator.duration = 300
            animator.start()
        } else {
            window.statusBarColor = color
        }
    }
}

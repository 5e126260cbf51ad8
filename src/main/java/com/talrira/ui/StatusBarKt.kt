/*
 * Provides status bar extension helpers on Activity, which Java sees as the class StatusBarKt.
 * setStatusBarColor routes to StatusBar.setColor, and that call comes back into
 * setStatusBarTextColor here. setStatusBarTransparent alters window flags and then the content
 * frame's existing children, so it only pads layouts that are already attached.
 */
@file:JvmName("StatusBarKt")

package com.talrira.ui

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

fun Activity.setStatusBarTextColor(isBlack: Boolean) {
    // The check includes M, since the light-status flag
    // exists there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Below M nothing is changed, so the icons keep their current color.
        if (isBlack) {
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }
}

fun Activity.onCreateFixStatusBar(fixAdjustResizeUnderKitkat: Boolean) {
    // Only API 19 and 20 qualify, and both newer and older releases skip the fix.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        if (fixAdjustResizeUnderKitkat) {
            StatusBarCompatKitKat.onCreateFixStatusBar(this)
        }
    }
}

@JvmOverloads
fun Activity?.setStatusBarColor(color: Int, animated: Boolean = false) {
    // A null receiver logs a warning instead of throwing.
    this?.let {
        StatusBar.setColor(it, color, animated)
    } ?: Log.w("StatusBar", "StatusBarModule: Ignored status bar change, current activity is null.")
}

@Deprecated(
    "use setStatusBarTransparent",
    replaceWith = ReplaceWith("setStatusBarTransparent()")
)
fun Activity.setTransparent() {
    this.setStatusBarTransparent()
}

fun Activity.setStatusBarTransparent() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        return
    }
    // The flags go first, and then content children fit system windows so they are padded below
    // the transparent bar.
    transparentStatusBar()
    setRootView()
}

@TargetApi(Build.VERSION_CODES.KITKAT)
private fun Activity.transparentStatusBar() {
    // Translucent-status is cleared so the statusBarColor assignment applies, and the navigation
    // bar is still made translucent.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = Color.TRANSPARENT
    } else {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}

fun Activity.setRootView() {
    val parent = findViewById<View>(android.R.id.content) as ViewGroup
    var i = 0
    val count = parent.childCount
    // Only direct children are changed, and children that are not a ViewGroup are left alone.
    while (i < count) {
        val childView = parent.getChildAt(i)
        if (childView is ViewGroup) {
            childView.fitsSystemWindows = true
            childView.clipToPadding = true
        }
        i++
    }
}

fun Activity.getStatusBarHeight(): Int {
    // The height is read by name from the platform's own resources as whole pixels.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return resources.getDimensionPixelOffset(resourceId)
}

fun Activity.createStatusBarView(statusBarId: Int): View {
    val statusBarView = findViewById<View>(statusBarId)
    // The view's params are cast to RelativeLayout params, so it must sit in a RelativeLayout, and
    // only its height changes.
    val layoutParams = statusBarView.layoutParams as RelativeLayout.LayoutParams
    layoutParams.height = getStatusBarHeight()
    statusBarView.layoutParams = layoutParams
    return statusBarView
}

fun Activity.createStatusBarView(): View {
    val statusBarView = View(this)
    // The new view is left unattached for the caller to add.
    val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight())
    statusBarView.layoutParams = lp
    return statusBarView
}

/*
 * Colors the status bar through a routine chosen by API level, where Lollipop and up can animate
 * and KitKat cannot, then sets icon contrast from the color. The overloads that take the activity
 * last accept null, and on null they log a warning and skip.
 */
package com.talrira.ui

import android.app.Activity
import android.os.Build
import android.util.Log

class StatusBar {
    companion object {
        const val TAG = "StatusBar"

        @JvmStatic
        @JvmOverloads
        fun setColor(activity: Activity, color: Int, animated: Boolean = false) {
            // Below KitKat no coloring happens, but the icon-contrast call below still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StatusBarCompatLollipop.setStatusBarColor(activity, color, animated)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StatusBarCompatKitKat.setStatusBarColor(activity, color)
            }
            // A white status bar needs dark icons and text
            if (color == -1) {
                // Only the exact value -1, opaque white as an ARGB int, gets dark icons, and any
                // other light color gets light icons.
                activity.setStatusBarTextColor(true)
            } else {
                activity.setStatusBarTextColor(false)
            }
        }

        @Deprecated("", ReplaceWith("setColor(activity,color)"))
        @JvmStatic
        fun setColor(color: Int, activity: Activity?) {
            // A non-null activity goes to the main overload with animated defaulting to false.
            activity?.let {
                setColor(it, color)
            } ?: Log.w(TAG, "StatusBarModule: Ignored status bar change, current activity is null.")
        }

        @Deprecated("", ReplaceWith("setColor(activity,color,animated)"))
        @JvmStatic
        fun setColor(color: Int, animated: Boolean, activity: Activity?) {
            activity?.let {
                setColor(it, color, animated)
            } ?: Log.w(TAG, "StatusBarModule: Ignored status bar change, current activity is null.")
        }

    }
}

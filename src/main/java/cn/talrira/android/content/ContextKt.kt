/*
 * Decides landscape behaviour from two sources: a "screen_type" string resource that tells a
 * tablet from a phone, and a "screenOrientation" build setting read through BuildConfigUtil, which
 * defaults to "portrait". checkLandscape reports the current state, and
 * requestedOrientationByScreenOriginationConfig applies the same setting to an Activity.
 */
package cn.talrira.android.content

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration

import cn.talrira.util.BuildConfigUtil

import com.talrira.im.common.R

fun Context.getScreenType() : String {
    return this.resources.getString(R.string.screen_type) ?: "phone"
}

fun Context.isTabletLandscape() : Boolean {
    if (getScreenType() == "tablet") {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true
        }
    }
    return false
}

fun Context.isLandscape() : Boolean {
    // The safe calls make this return false when resources or the configuration is null.
    val orientation = resources?.configuration?.orientation
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        return true
    }
    return false
}

/**
 * With "auto", only a tablet that is currently in landscape counts, so a phone held sideways
 * returns false. Unknown setting values count as portrait.
 */
fun Context.checkLandscape() : Boolean {
    return when(getScreenOriginationConfig()) {
        "portrait" -> false
        "auto" -> isTabletLandscape()
        "landscape" -> isLandscape()
        else -> false
    }
}

fun Context.getScreenOriginationConfig(): String {
    return BuildConfigUtil.getString("screenOrientation","portrait")
}

/**
 * Only the "landscape" setting, or "auto" on a tablet, forces full-sensor rotation. In every other
 * case the caller's defaultOrientation is applied, and if it is null the activity's current
 * orientation stays as it is.
 */
fun Activity.requestedOrientationByScreenOriginationConfig(defaultOrientation : Int? = null) {
    when(getScreenOriginationConfig()) {
        "portrait" -> {
            defaultOrientation?.also { this.requestedOrientation = it }
        }
        "landscape" -> {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
        "auto" -> {
            if (getScreenType() == "tablet") {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            } else {
                defaultOrientation?.also { this.requestedOrientation = it }
            }
        }
        else -> {
            defaultOrientation?.also { this.requestedOrientation = it }
        }
    }
}

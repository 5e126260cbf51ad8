/*
 * Top-level helpers for the home screen that read build-config flags to pick the theme and UI
 * version, and that start MainActivity2 with its launch extras.
 */
package com.talrira.im.ui.home

import android.content.Context
import android.content.Intent

fun useThemeWhite(): Boolean = cn.talrira.util.BuildConfigUtil.getBoolean("useThemeWhite", false) 

fun isUi2() = cn.talrira.util.BuildConfigUtil.getString("setUIVersion", "ui1") == "ui2"

/**
 * The intent carries the caller's origin code and the lock-check flag, and always sets
 * FLAG_ACTIVITY_NEW_TASK, so callers may pass a non-Activity context.
 */
fun startMainActivity(context: Context,from:Int = 0,checkLock:Boolean = true) {
    val intent = Intent(context, MainActivity2::class.java)
    intent.putExtra("uifrom",from)
    intent.putExtra("checkLock",checkLock)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
}

fun useUi3():Boolean {
    return cn.talrira.util.BuildConfigUtil.getBoolean("useUi3",false)
}

/**
 * The mask drops the alpha byte, so 0xFF336699 becomes "#336699".
 */
private fun Int.colorToHexString() = String.format("#%06X", (this and 0xFFFFFF))

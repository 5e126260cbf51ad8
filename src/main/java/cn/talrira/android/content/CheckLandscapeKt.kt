package cn.talrira.android.content

import android.content.Context

/**
 * Same as [Context.checkLandscape], callable with the context as an argument; a null context is
 * never landscape.
 */
fun checkLandscape(context: Context?): Boolean = context?.checkLandscape() == true

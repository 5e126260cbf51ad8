/*
 * Declares a Context extension for the font size screen; calling it takes no action.
 */
package com.talrira.feature.theme.fontsize

import android.content.Context

fun Context.startFontSizeActivity() {
}

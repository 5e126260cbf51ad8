/*
 * Int codes for the group list's view, single-select and multi-select modes.
 */
package com.talrira.im.ui.rong

object GroupListModes {
    const val MODE_VIEW = 0
    const val MODE_SELECT_SINGLE = 1
    const val MODE_SELECT_MULTI = 2
}

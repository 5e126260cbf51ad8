/*
 * A suspend wrapper that makes a new CrashHelper and uploads crash logs through it.
 */
package com.talrira.im.ui.home

import com.talrira.im.crash.CrashHelper

suspend fun uploadCrashLog() {
    val crashHelper = CrashHelper()
    crashHelper.upload()
}

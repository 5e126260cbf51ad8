package com.talrira.plugins.scancode.zxing.activity

import android.app.Activity

/**
 * The scanner screen callers start by this name (router "custom_capture_activity", home menu,
 * web pages); the scanning itself is CustomCaptureActivity2's.
 */
open class CustomCaptureActivity : CustomCaptureActivity2() {

    companion object {

        @JvmStatic
        fun start(context: Activity) {
            CustomCaptureActivity2.start(context)
        }

        @JvmStatic
        fun start(context: Activity, scanType: String) {
            CustomCaptureActivity2.start(context, scanType)
        }
    }
}

/*
 * Process-wide throttle: isTick returns true only once more than 10 seconds have passed since the
 * last reset, and then restarts the interval itself.
 */
package com.talrira.plugins.scancode.zxing.qrcode

import android.util.Log

object MyQRCodeTimer {
    val interval = 10 * 1000L;
    /**
     * Set when the object is first accessed, so the first tick comes over 10 s later.
     */
    var time = System.currentTimeMillis()

    fun isTick(): Boolean {
        var result = false;
        if (System.currentTimeMillis() - time > interval) {
            result = true;
            reset();
        }
        Log.i("QRCodeReader", "MyQRCodeTimer.isTick()=" + result)
        return result
    }

    fun reset() {
        Log.i("QRCodeReader", "MyQRCodeTimer.reset()")
        time = System.currentTimeMillis();
    }
}

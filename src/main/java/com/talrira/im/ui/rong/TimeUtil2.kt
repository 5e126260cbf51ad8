package com.talrira.im.ui.rong

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil2 {

    /**
     * Formats a millisecond timestamp as "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    @JvmStatic
    fun getTimeFormat(timestamp: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(timestamp))
}

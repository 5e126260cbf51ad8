/*
 * Sets a background on a nullable button from ImageUtils.getImageBackground with 3, lighter gray
 * when disabled and enableColor when enabled. A null button is left alone.
 */
@file:JvmName("AddGroupActivity2Kt")
package com.mivinia.call.activity

import android.content.Context
import android.widget.Button
import androidx.core.content.ContextCompat
import com.talrira.contactkit.R
import com.talrira.image.ImageUtils

fun Button?.setButtonConfirmBackground(context: Context, enable: Boolean, enableColor: Int) {
    this?.let {
        it.background = ImageUtils.getImageBackground(3,
                if (!enable) ContextCompat.getColor(context, R.color.lighter_gray) else enableColor
        )
    }
}

package com.talrira.feature.newlock.pin

import android.content.Context
import android.util.TypedValue

fun Context.dp2px(value: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}

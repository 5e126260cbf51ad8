/*
 * Returns a new bitmap scaled by radio on both axes with filtering; radio 0.5 turns 800×600 into
 * 400×300.
 */
@file:JvmName("BitmapUtilsKt")

package com.talrira.plugins.scancode.zxing.utils

import android.graphics.Bitmap
import android.graphics.Matrix

fun Bitmap.zoomImage(radio:Float): Bitmap {
// 获得图片的宽高
    val width = this.width
    val height = this.height

// 取得想要缩放的matrix参数
    val matrix = Matrix()
    matrix.postScale(radio, radio)
// 得到新的图片
    val newBitmap = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    return newBitmap
}

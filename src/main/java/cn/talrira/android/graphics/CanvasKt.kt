/*
 * Lets callers draw a circle with any Number type, converting each value to Float.
 */
package cn.talrira.android.graphics

import android.graphics.Canvas
import android.graphics.Paint

fun Canvas.drawCircle(cx: Number, cy: Number, radius: Number, paint: Paint) {
    drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), paint)
}

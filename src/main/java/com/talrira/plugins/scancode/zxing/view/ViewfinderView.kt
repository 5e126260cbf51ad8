/*
 * Draws a scanning frame with no layout of its own, recomputing the square from the view's current
 * size on every draw. Four dimmed rectangles cover everything around the square, then a white
 * outline is stroked on its edge.
 */
package com.talrira.plugins.scancode.zxing.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The scanner's frame over the camera preview: dims everything outside a centred square and outlines it. */
class ViewfinderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        // For an 800 x 1200 view, size is 800 * 5 / 8 = 500, so left = 150 and top = 350.
        val size = minOf(width, height) * 5 / 8
        val left = (width - size) / 2f
        val top = (height - size) / 2f
        val right = left + size
        val bottom = top + size
        paint.style = Paint.Style.FILL
        paint.color = 0x60000000
        // The top and bottom bands span the full width, and the side strips fill only from top to
        // bottom. The four pieces therefore never overlap, and the square stays undimmed.
        canvas.drawRect(0f, 0f, width.toFloat(), top, paint)
        canvas.drawRect(0f, top, left, bottom, paint)
        canvas.drawRect(right, top, width.toFloat(), bottom, paint)
        canvas.drawRect(0f, bottom, width.toFloat(), height.toFloat(), paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 4f
        // 0xFFFFFFFF exceeds Int.MAX_VALUE and is a Long literal, so it needs toInt; 0x60000000
        // above already fits in an Int.
        paint.color = 0xFFFFFFFF.toInt()
        canvas.drawRect(left, top, right, bottom, paint)
    }
}

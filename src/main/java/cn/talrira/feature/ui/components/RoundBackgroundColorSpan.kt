package cn.talrira.feature.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws its text range inside a stroked rounded border instead of the normal glyphs; the text is
 * drawn at mTextSize while the baseline comes from sTextSize.
 */
class RoundBackgroundColorSpan : ReplacementSpan {
    private val bgColor: Int
    private val textColor: Int
    private var mSize: Int = 0
    var context: Context
    private val mRadius: Int
    var mTextSize: Float
    var sTextSize: Float

    constructor(context: Context, bgColor: Int, textColor: Int, mRadius: Int, mTextSize: Float = 10F, sTextSize: Float = 17F) {
        this.bgColor = bgColor
        this.textColor = textColor
        this.context = context
        this.mRadius = mRadius
        this.mTextSize = mTextSize
        this.sTextSize = sTextSize
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        paint.textSize = sp2px(mTextSize)
        // getSize caches the width here and draw reuses it for the border's right edge, so draw
        // relies on getSize having run first for the same range.
        mSize = (paint.measureText(text, start, end) + mRadius * 2).toInt()
        // Reserves 5 px beyond the border width so the next character does not touch the outline.
        return mSize + 5
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {

        // Shadowed straight away by this.textColor below; only strokeWidth is kept to restore the
        // fill width.
        val textColor = paint.color
        val paintSize = paint.strokeWidth
        paint.color = textColor

        /*首先将文字画出来，用参考文字确定基线*/
        val rect = Rect()
        val paint3 = Paint()
        paint3.textSize = sp2px(sTextSize)
        val testTxt = "标签"
        paint3.getTextBounds(testTxt, 0, 2, rect)
        // The baseline is the line's top plus the pixel height of a fixed two-character sample at
        // sTextSize, so every span on a line shares one vertical position regardless of its own text.
        val baseY = top + rect.height().toFloat()


        /*画文字，之后再画圆角边框*/
        val rect2 = Rect()
        paint.color = this.textColor
        paint.style = Paint.Style.FILL
        paint.strokeWidth = paintSize
        paint.textSize = sp2px(mTextSize)

        paint.getTextBounds(text.toString(), start, end, rect2)
        // Offset 6 px to sit inside the border, which starts at x + 4.
        canvas.drawText(text!!, start, end, x + 6, baseY, paint)/*把文字画上去*/

        paint.color = bgColor  //设置边框颜色
        paint.style = Paint.Style.STROKE  //只画轮廓

        paint.strokeWidth = 2F  //边框线宽
        paint.isAntiAlias = true


        // Left edge x + 4 with a 2 px stroke; top is the line's top plus half the sample height
        // minus 4, bottom 6 px under the baseline.
        val rect1 = RectF((x + 4), top + rect.height() / 2f - 4, (x + mSize), baseY + 6)
        canvas.drawRoundRect(rect1, mRadius.toFloat(), mRadius.toFloat(), paint)
    }

    fun sp2px(sp: Float): Float {
        val scale = context.resources.displayMetrics.scaledDensity
        // Adds 0.5 like a rounding step but the result stays a Float, so it just ends up half a
        // pixel larger; 10 sp at scale 2 gives 20.5.
        return sp * scale + 0.5f
    }
}

/*
 * Draws one node of a gesture lock as concentric circles whose colors follow a touch state, with
 * an optional rotated triangular arrow on top. onMeasure squares the drawing area to the smaller
 * side and derives the center, radius and arrow path from it. onDraw fills a background circle,
 * then draws an outline ring and an inner filled dot chosen by the current Mode and the
 * correctness flag, then the arrow. All drawing shares one Paint, so each step sets the style,
 * color and stroke width it relies on. In the layout editor the state and correctness come from
 * preview attributes instead of setMode and setCorrect.
 */
package com.talrira.feature.newlock.gesture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import cn.talrira.android.graphics.drawCircle
import com.talrira.feature.newlock.R

class GestureLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Fill color of the full-size background circle drawn under every state; nothing here changes
     * it after its initializer.
     */
    private var mColorBackground: Int = 0xFFFFFFFF.toInt()
        set(value) {
            field = value
            invalidate()
        }

    private val mStrokeWidth: Int = 2
    /**
     * Arrow half-width and height as a fraction of half the square side: for a 120 px side the
     * arrow length is 60 * 0.333 = 19.98 px.
     */
    private val mArrowRate = 0.333f
    var mDrawArrow = false
    private var mCenterX: Int = 0
    private var mCenterY: Int = 0
    private var mRadius: Int = 0
    /**
     * Rotation in degrees applied to the arrow around the center; while it stays -1, drawArrow
     * draws nothing even if mDrawArrow is true.
     */
    private var mArrowDegree = -1
    /**
     * Inner dot radius as a fraction of the outer radius: an outer radius of 59 gives a 23.6 px
     * dot.
     */
    private val mInnerCircleRadiusRate = 0.4f

    private var isCorrect: Boolean = false

    /**
     * Preview attr
     */
    private var toolCurrentStatus: Mode = Mode.STATUS_NO_FINGER
    /**
     * Preview values read from layout attributes; they replace the runtime state and flag only
     * while isInEditMode is true.
     */
    private var toolIsCorrect: Boolean = false

    fun setCorrect(correct: Boolean) {
        // No invalidate here, so a new value shows only on a later redraw, such as the one setMode
        // triggers; set it before switching to STATUS_FINGER_UP.
        isCorrect = correct
    }

    fun isCorrect(): Boolean {
        return if (isInEditMode) toolIsCorrect else isCorrect
    }

    /**
     * color customization
     */
    var mColorNoFingerOutline: Int = 0xFFA6A6A6.toInt()
        set(value) {
            field = value
            invalidate()
        }
    var mColorNoFinger: Int = 0xFF2A90F4.toInt()
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Color 0 is fully transparent, but init replaces it with the attribute or 0xFF2A90F4 whenever
     * attrs is non-null.
     */
    var mColorFingerOnOutline: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var mColorFingerOn: Int = 0xFF2A90F4.toInt()
        set(value) {
            field = value
            invalidate()
        }
    var mColorFingerUpCorrectOutline: Int = 0xFFADFF2F.toInt()
        set(value) {
            field = value
            invalidate()
        }
    var mColorFingerUpCorrect: Int = 0xFF2A90F4.toInt()
        set(value) {
            field = value
            invalidate()
        }
    var mColorFingerUpErrorOutline: Int = 0xFFFEDCBD.toInt()
        set(value) {
            field = value
            invalidate()
        }
    var mColorFingerUpError: Int = 0xFF2A90F4.toInt()
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Runtime touch state; assigning it triggers a redraw.
     */
    private var mCurrentStatus: Mode = Mode.STATUS_NO_FINGER
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Single source of the state for onDraw, so preview and runtime share one drawing path.
     */
    private val currentStatus: Mode
        get() = if (isInEditMode) toolCurrentStatus else mCurrentStatus

    init {
        if (attrs != null) {

            // The defStyle value is passed here as the default style attribute, as it is to the
            // superclass.
            val array = context.obtainStyledAttributes(attrs, R.styleable.GestureLockView, defStyle, 0)

            try {

                // Any integer that matches no Mode value falls back to STATUS_NO_FINGER through
                // Mode.fromInt.
                toolCurrentStatus =
                    Mode.fromInt(
                        array.getInt(
                            R.styleable.GestureLockView_lock_tool_current_status,
                            Mode.STATUS_NO_FINGER.value
                        )
                    )
                toolIsCorrect =
                    array.getBoolean(R.styleable.GestureLockView_lock_tool_is_correct, false)

                mColorNoFinger =
                    array.getColor(R.styleable.GestureLockView_lock_color_no_finger, 0xFF2A90F4.toInt())
                // Outline colors default to their current field values, so a missing outline
                // attribute keeps the initializer color, while the fill colors fall back to the
                // literal blue.
                mColorNoFingerOutline =
                    array.getColor(
                        R.styleable.GestureLockView_lock_color_no_finger_outline,
                        mColorNoFingerOutline
                    )
                mColorFingerOn =
                    array.getColor(R.styleable.GestureLockView_lock_color_finger_on, 0xFF2A90F4.toInt())
                mColorFingerOnOutline =
                    array.getColor(
                        R.styleable.GestureLockView_lock_color_finger_on_outline,
                        0xFF2A90F4.toInt()
                    )
                mColorFingerUpCorrect =
                    array.getColor(
                        R.styleable.GestureLockView_lock_color_finger_up_correct,
                        0xFF2A90F4.toInt()
                    )
                mColorFingerUpCorrectOutline =
                    array.getColor(
                        R.styleable.GestureLockView_lock_color_finger_up_correct_outline,
                        mColorFingerUpCorrectOutline
                    )
                mColorFingerUpError =
                    array.getColor(
                        R.styleable.GestureLockView_lock_color_finger_up_error,
                        0xFF2A90F4.toInt()
                    )
                mColorFingerUpErrorOutline =
                    array.getColor(
                        R.styleable.GestureLockView_lock_color_finger_up_error_outline,
                        mColorFingerUpErrorOutline
                    )

            } finally {
                // Recycles the TypedArray even if reading an attribute throws.
                array.recycle()
            }
        }

    }

    /**
     * One paint for every shape; each draw step overwrites whatever an earlier step left on it.
     */
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mArrowPath = Path()

    /**
     * Style for outlining circle
     */
    var mOutlineStyle: Paint.Style = Paint.Style.STROKE
        set(value) {
            field = value
            invalidate()
        }

    private var mWidth: Int = 0
    private var mHeight: Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Squares to the smaller side while super keeps the full measured size, so in a wider view
        // the circle sits at the left; 200x120 gives mWidth 120, center (60, 60).
        if (mWidth >= mHeight) {
            mWidth = mHeight
        }
        mCenterX = mWidth / 2
        mCenterY = mWidth / 2
        mRadius = mWidth / 2
        // Pulls the radius in by half the stroke so the 2 px outline stays inside the square: 60 -
        // 1 = 59.
        mRadius -= mStrokeWidth / 2
        val mArrowLength = mWidth / 2 * mArrowRate
        // Each measure pass rebuilds the triangle from an empty path, filled with WINDING.
        mArrowPath.reset()
        // Apex sits just inside the top edge at the horizontal center with the base below it, so
        // at 0 degrees the arrow points up; for width 120 the apex is (60, 4) and the base runs
        // from (40.02, 23.98) to (79.98, 23.98).
        mArrowPath.moveTo((mWidth / 2).toFloat(), (mStrokeWidth + 2).toFloat())
        mArrowPath.lineTo(mWidth / 2 - mArrowLength, mStrokeWidth + 2 + mArrowLength)
        mArrowPath.lineTo(mWidth / 2 + mArrowLength, mStrokeWidth + 2 + mArrowLength)
        mArrowPath.close()
        mArrowPath.fillType = Path.FillType.WINDING
    }

    override fun onDraw(canvas: Canvas) {
        mPaint.style = Paint.Style.FILL
        mPaint.color = mColorBackground
        drawCircle(canvas, mCenterX, mCenterY, mRadius, mPaint)
        // Each branch draws the outline at full radius first and the inner dot last, so the paint
        // color left behind is always the inner dot color.
        when (currentStatus) {
            Mode.STATUS_FINGER_ON -> {
                run {
                    mPaint.style = mOutlineStyle
                    mPaint.color = mColorFingerOnOutline
                    mPaint.strokeWidth = 2f
                    drawCircle(canvas, mCenterX, mCenterY, mRadius, mPaint)
                    drawCircle(
                        canvas,
                        mCenterX,
                        mCenterY,
                        mRadius * mInnerCircleRadiusRate,
                        mPaint.apply {
                            // Clearing the stroke width on the shared paint is why the other
                            // branches set it back to 2 before their outline.
                            strokeWidth = 0f
                            color = mColorFingerOn
                            style = Paint.Style.FILL
                        })
                }
            }
            Mode.STATUS_FINGER_UP ->
                if (isCorrect()) {
                    run {
                        mPaint.color = mColorFingerUpCorrectOutline
                        mPaint.style = mOutlineStyle
                        // For non-STROKE styles the stroke width keeps whatever the previous draw
                        // left.
                        if (mOutlineStyle == Paint.Style.STROKE) {
                            mPaint.strokeWidth = 2f
                        }
                        drawCircle(canvas, mCenterX, mCenterY, mRadius, mPaint)
                        mPaint.color = mColorFingerUpCorrect
                        mPaint.style = Paint.Style.FILL
                        drawCircle(
                            canvas,
                            mCenterX,
                            mCenterY,
                            mRadius * mInnerCircleRadiusRate,
                            mPaint
                        )
                    }
                } else {
                    run {
                        mPaint.color = mColorFingerUpErrorOutline
                        mPaint.style = mOutlineStyle
                        if (mOutlineStyle == Paint.Style.STROKE) {
                            mPaint.strokeWidth = 2f
                        }
                        drawCircle(canvas, mCenterX, mCenterY, mRadius, mPaint)
                        mPaint.color = mColorFingerUpError
                        mPaint.style = Paint.Style.FILL
                        drawCircle(
                            canvas,
                            mCenterX,
                            mCenterY,
                            mRadius * mInnerCircleRadiusRate,
                            mPaint
                        )
                    }
                }
            Mode.STATUS_NO_FINGER -> {
                run {
                    // The stroke width is set here because an earlier draw may leave it at 0 on
                    // the shared paint.
                    mPaint.style = mOutlineStyle
                    mPaint.color = mColorNoFingerOutline
                    mPaint.strokeWidth = 2f
                    drawCircle(canvas, mCenterX, mCenterY, mRadius, mPaint)
                    mPaint.style = Paint.Style.FILL
                    mPaint.color = mColorNoFinger
                    drawCircle(canvas, mCenterX, mCenterY, mRadius * mInnerCircleRadiusRate, mPaint)
                }
            }
        }
        if (mDrawArrow) {
            drawArrow(canvas)
        }
    }

    private fun drawArrow(canvas: Canvas) {
        if (mArrowDegree != -1) {
            // No color is set, so the arrow takes the inner dot color left by the state branch
            // above.
            mPaint.style = Paint.Style.FILL
            // save and restore keep the rotation from affecting anything drawn on the canvas
            // afterwards.
            canvas.save()
            canvas.rotate(mArrowDegree.toFloat(), mCenterX.toFloat(), mCenterY.toFloat())
            canvas.drawPath(mArrowPath, mPaint)
            canvas.restore()
        }
    }

    /** Draws through the Number-typed Canvas extension, taking the canvas first. */
    private fun drawCircle(canvas: Canvas, cx: Number, cy: Number, radius: Number, paint: Paint) =
        canvas.drawCircle(cx, cy, radius, paint)

    fun setMode(mode: Mode) {
        mCurrentStatus = mode
        invalidate()
    }

    /**
     * No redraw here; the new angle appears on the next invalidate, for example from setMode.
     */
    fun setArrowDegree(degree: Int) {
        mArrowDegree = degree
    }

    enum class Mode(val value: Int) {
        /**
         * The integers match those read from the lock_tool_current_status attribute.
         */
        STATUS_NO_FINGER(0),
        STATUS_FINGER_ON(1),
        STATUS_FINGER_UP(2);

        companion object {
            /**
             * Maps each stored integer to its constant, so fromInt is a single lookup with
             * STATUS_NO_FINGER for unknown values.
             */
            private val map = values().associateBy(Mode::value)
            fun fromInt(type: Int): Mode = map[type] ?: STATUS_NO_FINGER
        }

    }
}

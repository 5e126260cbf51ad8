/*
 * Lays out an N-by-N grid of GestureLockView children and turns a finger drag across them into an
 * ordered selection, drawing the connecting line itself. Touch events flow from onTouchEvent: DOWN
 * clears state through reset, MOVE adds each newly hit cell to mChoose and mChooseString and
 * extends mPath, and UP hands the string to the GestureEventListener before colouring the line and
 * setting arrows. The grid is built lazily on the first onMeasure, so mGestureLockViews is null
 * until then, and the touch code relies on it being set. Colour and style setters push their
 * values into existing children, while initViews copies them into children created later.
 */
package com.talrira.feature.newlock.gesture

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import com.talrira.feature.newlock.R
import com.talrira.feature.newlock.gesture.listener.GestureEventListener
import com.talrira.feature.newlock.gesture.listener.GestureUnmatchedExceedListener
import com.talrira.im.utils.CommonUtils

class GestureLockViewGroup : RelativeLayout {

    fun setGestureLoadListener(gestureLockViewLoad: GestureLockViewLoad) {
        this.gestureLockViewLoad = gestureLockViewLoad
    }

    fun setGestureEventListener(gestureEventListener: GestureEventListener) {
        this.gestureEventListener = gestureEventListener
    }

    /**
     * Always returns true, so this view keeps receiving the whole gesture after DOWN; once a retry
     * limit is on and mTryTimes is 0 or less, every event is swallowed without a redraw.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val x = event.x.toInt()
        val y = event.y.toInt()
        Log.d(TAG, "mTryTimes : $mTryTimes")
        // 如果重试次数已用完则不再响应
        if (mTryTimes <= 0 && isRetryTimeLimit) return true
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                reset()
            }
            MotionEvent.ACTION_MOVE -> {
                drawAndGetSelectedWhenTouchMove(x, y)
            }
            MotionEvent.ACTION_UP -> {
                // 如果数目小于1个什么都不做
                if (mChoose.size <= 0) return true
                // The listener runs before the exceed check and before drawWhenTouchUp, so it can
                // call retryTimeDecrement or set isCorrect and have that count for this same
                // release; e.g. with one try left, a decrement inside the listener makes mTryTimes
                // 0 and the exceed listener fires at once.
                gestureEventListener?.onGestureEvent(mChooseString)
                if (mTryTimes == 0) {
                    gestureUnmatchedExceedListener?.onUnmatchedExceedBoundary()
                }
                drawWhenTouchUp()
            }
            else -> {
            }
        }
        invalidate()
        return true
    }

    /**
     * Selects the cell under the finger only once, so crossing a chosen cell again is ignored; the
     * first cell starts the path with moveTo and each later one adds lineTo, so mPath joins
     * centres in selection order.
     */
    private fun drawAndGetSelectedWhenTouchMove(x: Int, y: Int) {
        // While dragging, the line uses mLineColor when set and otherwise the no-finger fill
        // colour.
        mPaint.color = mLineColor ?: mNoFingerColor
        val tmpLockView = getChildIdByPos(x, y)
        if (tmpLockView != null) {
            val id = tmpLockView.id
            if (!mChoose.contains(id)) {
                mChoose.add(id)
                mChooseString += '0' + id
                tmpLockView.setMode(GestureLockView.Mode.STATUS_FINGER_ON)
                // Each edge is halved separately in integer math, e.g. left 100 and right 280 give
                // 50 + 140 = 190.
                mLastPathX = tmpLockView.left / 2 + tmpLockView.right / 2
                mLastPathY = tmpLockView.top / 2 + tmpLockView.bottom / 2
                if (mChoose.size == 1) {
                    mPath.moveTo(mLastPathX.toFloat(), mLastPathY.toFloat())
                } else {
                    mPath.lineTo(mLastPathX.toFloat(), mLastPathY.toFloat())
                }
            }
        }
        // The finger position is stored on every MOVE, even between cells, so dispatchDraw can
        // draw the loose line from the last centre to the finger.
        mTmpTarget.x = x
        mTmpTarget.y = y
    }

    /**
     * Chooses the line colour from isCorrect, which the event listener may just have set, then
     * marks the selected cells as released and points arrows along the path.
     */
    private fun drawWhenTouchUp() {
        if (isCorrect) {
            // 如果是正确的，则改变画笔的颜色
            mPaint.color = mFingerUpColorCorrect
        } else {
            mPaint.color = mFingerUpColorError
        }
        Log.d(TAG, "mChoose = $mChoose")
        // Moving the target onto the last centre shrinks the loose line to zero length after
        // release.
        mTmpTarget.x = mLastPathX
        mTmpTarget.y = mLastPathY
        setItemModeUp()
        // Each selected cell but the last gets an arrow toward its successor; the last keeps the
        // -1 set by reset.
        var i = 0
        while (i + 1 < mChoose.size) {
            val childId = mChoose[i]
            val nextChildId = mChoose[i + 1]
            val startChild = findViewById<View>(childId) as GestureLockView
            val nextChild = findViewById<View>(nextChildId) as GestureLockView
            val dx = nextChild.left - startChild.left
            val dy = nextChild.top - startChild.top
            // atan2 of the offset plus 90 degrees: a next cell to the right gives 0 + 90 = 90, one
            // below gives 90 + 90 = 180, one to the left gives 180 + 90 = 270. Left and top
            // offsets equal centre offsets because all cells share one size.
            val angle = Math.toDegrees(Math.atan2(dy.toDouble(), dx.toDouble())).toInt() + 90
            startChild.setArrowDegree(angle)
            i++
        }
    }

    /**
     * Only cells in mChoose change mode; unselected cells stay in the no-finger mode set by reset.
     */
    private fun setItemModeUp() {
        mGestureLockViews!!.filterNotNull().forEach {
            if (mChoose.contains(it.id)) {
                it.setMode(GestureLockView.Mode.STATUS_FINGER_UP)
            }
        }
    }

    /**
     * Does nothing unless a limit was enabled through setGestureUnmatchedExceedListener;
     * setRetryTimes alone does not enable it.
     */
    fun retryTimeDecrement() {
        if (isRetryTimeLimit) {
            mTryTimes--
        }
    }

    /**
     * Returns the first cell whose shrunken hit area holds the point, or null in the gaps, which
     * lets a drag pass between cells without selecting them.
     */
    private fun getChildIdByPos(x: Int, y: Int): GestureLockView? {
        mGestureLockViews!!.forEach {
            if (checkPositionInChild(it!!, x, y)) {
                return it
            }
        }
        return null
    }

    /**
     * 检测指定x,y是否在child中，为提升容错，缩小child范围
     *
     * @param child
     * @param x
     * @param y
     * @return 如果存在返回true，否则false
     */
    private fun checkPositionInChild(child: View, x: Int, y: Int): Boolean {
        // Trims 15% of the cell width from every side, e.g. a 180 px cell gives padding 27 and a
        // 126 px square hit area in its middle.
        val padding = (mGestureLockViewWidth * 0.15).toInt()
        val rect = RectF((child.left + padding).toFloat(), (child.top + padding).toFloat(), (child.right - padding).toFloat(), (child.bottom - padding).toFloat())
        val containsPoint = rect.contains(x.toFloat(), y.toFloat())
        return containsPoint
    }

    /**
     * OVER_CHILD draws the children first and the line on top of them; UNDER_CHILD draws the line
     * first and the children over it.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (lineMode == LineMode.OVER_CHILD) {
            super.dispatchDraw(canvas)
        }
        canvas.drawPath(mPath, mPaint)
        // 如果有选中UnLockView则进行画线
        if (mChoose.size > 0) {
            // The loose line needs at least one selected cell and a recorded last centre that is
            // not 0 on either axis.
            if (mLastPathX != 0 && mLastPathY != 0) {
                canvas.drawLine(mLastPathX.toFloat(), mLastPathY.toFloat(), mTmpTarget.x.toFloat(), mTmpTarget.y.toFloat(), mPaint)
            }
        }
        if (lineMode == LineMode.UNDER_CHILD) {
            super.dispatchDraw(canvas)
        }
    }

    /**
     * mLastPathX, mLastPathY and mTmpTarget are left as they were; the loose line stays hidden
     * only because mChoose is now empty.
     */
    private fun reset() {
        mChoose.clear()
        mChooseString = ""
        mPath.reset()
        mGestureLockViews!!.forEach {
            it?.setMode(GestureLockView.Mode.STATUS_NO_FINGER)
            it?.setArrowDegree(-1)
        }
    }

    /**
     * Turns on the retry limit, after which onTouchEvent ignores touches once mTryTimes reaches 0
     * or less.
     */
    fun setGestureUnmatchedExceedListener(retryTimes: Int, gestureUnmatchedExceedListener: GestureUnmatchedExceedListener) {
        isRetryTimeLimit = true
        this.mTryTimes = retryTimes
        this.gestureUnmatchedExceedListener = gestureUnmatchedExceedListener
    }

    private val attrs: AttributeSet?
    // 为了触摸绘制轨迹
    private val mTmpTarget = Point()
    // 每个GestureLockView之间的间距
    private var mMarginBetweenLockView: Int = 30
    private var isRetryTimeLimit: Boolean = false
    /**
     * Stays at -1 until setGestureUnmatchedExceedListener or setRetryTimes sets a count.
     */
    private var mTryTimes: Int = -1
    /**
     * Invalidates so a changed drawing order shows right away.
     */
    var lineMode = LineMode.OVER_CHILD
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Read by drawWhenTouchUp to pick the released line colour; the setter also passes the value
     * to every existing child.
     */
    var isCorrect: Boolean = false
        set(value) {
            field = value
            mGestureLockViews?.forEach {
                it?.setCorrect(value)
            }
        }

    /**
     * Each colour and style setter from here on copies the new value into every existing child;
     * before the grid exists only the field changes, and initViews then copies it into each new
     * child.
     */
    var mNoFingerColor = -13987596
        set(value) {
            field = value
            mGestureLockViews?.forEach {
                it?.mColorNoFinger = value
            }
        }
    var mNoFingerColorOutline = -13987596
        set(value) {
            field = value
            mGestureLockViews?.forEach {
                it?.mColorNoFingerOutline = value
            }
        }
    var mFingerOnColor = -1305185
        set(value) {
            field = value
            mGestureLockViews?.forEach {
                it?.mColorFingerOn = value
            }
        }
    var mFingerOnColorOutline = -1305185
        set(value) {
            field = value
            mGestureLockViews?.forEach {
                it?.mColorFingerOnOutline = value
            }
        }
    var mOutlineStyle = Paint.Style.STROKE
        set(value) {
            field = value
            mGestureLockViews?.forEach {
                it?.mOutlineStyle = value
            }
        }
    var mFingerUpColorCorrect = -7218086
        set(value) {
            field = value
            mGestureLockViews?.forEach {
                it?.mColorFingerUpCorrect = value
            }
        }
    var mFingerUpColorCorrectOutline = 0xFFADFF2F.toInt()
        set(value) {
            field = value
            mGestureLockViews?.forEach {
                it?.mColorFingerUpCorrectOutline = value
            }
        }
    var mFingerUpColorError = Color.RED
        set(value) {
            field = value
            mGestureLockViews?.forEach {
                it?.mColorFingerUpError = value
            }
        }
    var mFingerUpColorErrorOutline = 0xFFFEDCBD.toInt()
        set(value) {
            field = value
            mGestureLockViews?.forEach {
                it?.mColorFingerUpErrorOutline = value
            }
        }
    /**
     * When null, the dragging line falls back to mNoFingerColor.
     */
    var mLineColor: Int? = null

    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * Holds mCount * mCount cells indexed row by row; child id is index + 1.
     */
    private var mGestureLockViews: Array<GestureLockView?>? = null
    private var mCount = 3
    // 保存已经选中的@ID
    private val mChoose = ArrayList<Int>()
    /**
     * Grows in step with mChoose, one char per selected id, and is what the event listener
     * receives.
     */
    private var mChooseString = ""
    /**
     * 声明一个当前画笔
     */
    private val mPaint: Paint
    /**
     * 自定义画图
     */
    private val mPath = Path()

    /**
     * Centre of the most recently selected cell, the start of the loose line.
     */
    private var mLastPathX: Int = 0
    private var mLastPathY: Int = 0
    /**
     * 每个九宫格宽度
     */
    private var mGestureLockViewWidth: Int = 0
    private var gestureUnmatchedExceedListener: GestureUnmatchedExceedListener? = null
    private var gestureEventListener: GestureEventListener? = null
    private var gestureLockViewLoad: GestureLockViewLoad? = null

    /**
     * 九宫格加载完成的回调
     */
    interface GestureLockViewLoad {
        /**
         * 加载成功
         */
        fun loadSuccess()
    }

    /**
     * @param context              context
     * @param attrs                attrs
     * @param defStyle             defStyle
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        this.attrs = attrs
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.GestureLockViewGroup, defStyle, 0).let {
                try {
                    lineMode = LineMode.fromInt(it.getInt(R.styleable.GestureLockViewGroup_lock_line_mode, lineMode.value))
                    mNoFingerColor = it.getColor(R.styleable.GestureLockViewGroup_color_no_finger, mNoFingerColor)
                    // Each outline colour falls back to the fill colour just read from the same
                    // attributes, not to the outline field's own default.
                    mNoFingerColorOutline = it.getColor(R.styleable.GestureLockViewGroup_color_no_finger_outline, mNoFingerColor)
                    mFingerOnColor = it.getColor(R.styleable.GestureLockViewGroup_color_finger_on, mFingerOnColor)
                    mFingerOnColorOutline = it.getColor(R.styleable.GestureLockViewGroup_color_finger_on_outline, mFingerOnColor)
                    mFingerUpColorCorrect = it.getColor(R.styleable.GestureLockViewGroup_color_finger_up_correct, mFingerUpColorCorrect)
                    mFingerUpColorCorrectOutline = it.getColor(R.styleable.GestureLockViewGroup_color_finger_up_correct_outline, mFingerUpColorCorrect)
                    mFingerUpColorError = it.getColor(R.styleable.GestureLockViewGroup_color_finger_up_error, mFingerUpColorError)
                    mFingerUpColorErrorOutline = it.getColor(R.styleable.GestureLockViewGroup_color_finger_up_error_outline, mFingerUpColorError)
                    // Sets cells per side; it only takes effect because no cells exist yet when
                    // the constructor runs.
                    this.mCount = it.getInt(R.styleable.GestureLockViewGroup_count, this.mCount)
                } finally {
                    it.recycle()
                }
            }
        }
        // The stroke width is set later in initViews, once the grid is built.
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.style = Paint.Style.STROKE
        // 设置线冒样式的外观
        mPaint.strokeCap = Paint.Cap.ROUND
        // 设置相邻的线之间相交的样式的外观
        mPaint.strokeJoin = Paint.Join.ROUND
    }

    enum class LineMode(val value: Int) {
        OVER_CHILD(0),
        UNDER_CHILD(1);

        companion object {
            private val map: Map<Int, LineMode> = values().associateBy { it.value }
            /**
             * Any stored value without a matching mode falls back to OVER_CHILD.
             */
            fun fromInt(type: Int): LineMode = map[type] ?: OVER_CHILD
        }
    }

    /**
     * Runs initViews on every measure pass; cells are sized once from the first measured width,
     * while loadSuccess fires on each pass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Tablets use half of the smaller side, e.g. a 1200 by 1900 spec gives a 600 px grid.
        val ratio = if (CommonUtils.isTablet(context)) 0.5f else 1.0f
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        mWidth = (Math.min(width, height) * ratio).toInt()
        mHeight = mWidth
        initViews()
    }

    /**
     * 初始化GestureLockView
     */
    private fun initViews() {
        if (mGestureLockViews == null) {
            mGestureLockViews = arrayOfNulls(mCount * mCount)
            // 初始化每个宽度
            mGestureLockViewWidth = (3f * mWidth.toFloat() * 1.0f / (mCount * 6)).toInt()
            mMarginBetweenLockView = (mGestureLockViewWidth * 0.6).toInt()
            mPaint.strokeWidth = 5f
            for (i in mGestureLockViews!!.indices) {
                mGestureLockViews!![i] = GestureLockView(context, null, 0).apply {
                    mColorNoFinger = this@GestureLockViewGroup.mNoFingerColor
                    mColorNoFingerOutline = this@GestureLockViewGroup.mNoFingerColorOutline
                    mColorFingerOn = this@GestureLockViewGroup.mFingerOnColor
                    mColorFingerOnOutline = this@GestureLockViewGroup.mFingerOnColorOutline
                    mColorFingerUpCorrect = this@GestureLockViewGroup.mFingerUpColorCorrect
                    mColorFingerUpCorrectOutline = this@GestureLockViewGroup.mFingerUpColorCorrectOutline
                    mColorFingerUpError = this@GestureLockViewGroup.mFingerUpColorError
                    mColorFingerUpErrorOutline = this@GestureLockViewGroup.mFingerUpColorErrorOutline
                    mOutlineStyle = this@GestureLockViewGroup.mOutlineStyle
                }
                mGestureLockViews!![i]?.apply {
                    // Child ids start at 1, and each selected id adds the one char '0' + id to
                    // mChooseString, so ids 1-9 give "1"-"9" and ids from 10 on stay one char each.
                    id = i + 1
                }
                val lockerParams = RelativeLayout.LayoutParams(mGestureLockViewWidth, mGestureLockViewWidth)
                // Cells outside the first column sit right of their left neighbour, and cells
                // outside the first row sit below the cell one row up, so ids must be set before
                // these rules refer to them.
                if (i % mCount != 0) {
                    lockerParams.addRule(RelativeLayout.RIGHT_OF, mGestureLockViews!![i - 1]!!.id)
                }
                if (i > mCount - 1) {
                    lockerParams.addRule(RelativeLayout.BELOW, mGestureLockViews!![i - mCount]!!.id)
                }
                // The last column has no right margin and the last row no bottom margin, so the
                // grid ends flush with its final cells.
                val rightMargin = if (i % mCount == mCount - 1) 0 else mMarginBetweenLockView
                val bottomMargin = if (i / mCount >= mCount - 1) 0 else mMarginBetweenLockView
                lockerParams.setMargins(0, 0, rightMargin, bottomMargin)
                mGestureLockViews!![i]!!.setMode(GestureLockView.Mode.STATUS_NO_FINGER)
                addView(mGestureLockViews!![i], lockerParams)
            }
        }
        gestureLockViewLoad?.loadSuccess()
    }

    /**
     * Sets the count without enabling the limit, though the exceed check on release still compares
     * mTryTimes with 0.
     */
    fun setRetryTimes(retryTimes: Int) {
        this.mTryTimes = retryTimes
    }

    /**
     * Clears the selection and redraws, for callers outside the touch flow such as after a wrong
     * gesture is shown.
     */
    fun resetView() {
        reset()
        invalidate()
    }

    companion object {
        private const val TAG = "GestureLockViewGroup"
    }
}

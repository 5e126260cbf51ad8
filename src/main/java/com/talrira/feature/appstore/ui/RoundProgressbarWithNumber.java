/*
 * Draws a circular progress ring with the percentage in its centre. Measuring picks a square size
 * from the configured radius, stroke widths and padding, then recomputes the radius that really
 * fits. Drawing uses that radius for the unreached circle, the reached arc over it and the text,
 * switching one shared paint between the steps.
 */
package com.talrira.feature.appstore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.talrira.feature.appstore.R;

public class RoundProgressbarWithNumber extends BaseProgressBar {

    private int mRadius;
    private int mConfiguredRadius;
    private int mMaxPaintWidth;

    public RoundProgressbarWithNumber(Context context) {
        this(context, null);
    }

    public RoundProgressbarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = dp2px(30);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.appstore_RoundProgressBarWidthNumber);

        mRadius = (int) typedArray.getDimension(R.styleable.appstore_RoundProgressBarWidthNumber_appstore_radius, mRadius);
        mConfiguredRadius = mRadius;

        typedArray.recycle();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);  // 抗锯齿
        mPaint.setDither(true); // 防抖动
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        mMaxPaintWidth = Math.max(mReachedProgressBarHeight, mUnReachedProgressBarHeight);

        // Example: radius 90px, widest stroke 6px and no padding give expect 186; if the parent
        // caps both sides at 150, mRadius becomes (150 - 6) / 2 = 72.
        int expect = mConfiguredRadius * 2 + mMaxPaintWidth + getPaddingLeft() + getPaddingRight();
        int width = resolveSize(expect, widthMeasureSpec);
        int height = resolveSize(expect, heightMeasureSpec);
        int realWidth = Math.min(width, height);

        // Recomputed from the final square so the ring fits; the attribute radius only sets the
        // preferred size.
        mRadius = (realWidth - getPaddingLeft() - getPaddingRight() - mMaxPaintWidth) / 2;

        setMeasuredDimension(realWidth, realWidth);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        String text = getProgress() + "%";

        float textWidth = mPaint.measureText(text);
        float textHeight = (mPaint.descent() + mPaint.ascent()) / 2;

        canvas.save();

        // Shifting by half the widest stroke keeps the ring's outer edge inside the padding.
        canvas.translate(getPaddingLeft() + mMaxPaintWidth / 2, getPaddingTop() + mMaxPaintWidth / 2);

        // The style is reset to STROKE on every draw because the previous pass ended with FILL for
        // the text.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mUnReachedBarColor);
        mPaint.setStrokeWidth(mUnReachedProgressBarHeight);

        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);

        mPaint.setColor(mReachedBarColor);
        mPaint.setStrokeWidth(mReachedProgressBarHeight);

        // Progress 25 of max 100 sweeps 90 degrees, starting at the 3 o'clock position.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;

        canvas.drawArc(new RectF(0, 0, mRadius * 2, mRadius * 2), 0, sweepAngle, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);

        // Ascent is negative, so subtracting textHeight lowers the baseline to centre the text
        // vertically.
        canvas.drawText(text, mRadius - textWidth / 2, mRadius - textHeight, mPaint);

        canvas.restore();
    }
}

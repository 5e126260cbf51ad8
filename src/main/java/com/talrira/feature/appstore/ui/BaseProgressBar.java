/*
 * Sets up density-scaled defaults for horizontal progress bars: a shared Paint in the reached
 * colour and the text size, with 2 dp bar heights and 12 sp text converted to pixels for the
 * current screen.
 */
package com.talrira.feature.appstore.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Progress bar drawn by its subclasses: holds the paint, the bar colours and heights and the text
 * size shared by them.
 */
public class BaseProgressBar extends ProgressBar {

    protected Paint mPaint = new Paint();
    protected int mReachedBarColor = Color.parseColor("#FF1E88E5");
    protected int mUnReachedBarColor = Color.parseColor("#FFD3D6DA");
    protected int mReachedProgressBarHeight;
    protected int mUnReachedProgressBarHeight;
    protected int mTextSize;

    public BaseProgressBar(Context context) {
        this(context, null);
    }

    public BaseProgressBar(Context context, AttributeSet attrs) {
        // Passes the horizontal style attribute as the default, so the bar keeps a horizontal look
        // even when attrs is null from the one-argument constructor.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mReachedProgressBarHeight = dp2px(2);
        mUnReachedProgressBarHeight = dp2px(2);
        mTextSize = sp2px(12);
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mReachedBarColor);
    }

    protected int dp2px(int dpVal) {
        // The cast truncates toward zero: 2 dp at density 1.5 gives 3 px, but 1 dp at 1.5 gives 1
        // px, because 1.5 is cut to 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }
}

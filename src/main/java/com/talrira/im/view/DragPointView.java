/*
 * The three-argument constructor builds the badge look in code, and the other two constructors
 * delegate to it, so badges inflated from layouts and badges created in code look the same.
 */
package com.talrira.im.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red round badge with an unread count, shown on a tab item.
 */
public class DragPointView extends AppCompatTextView {

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DragPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        // A radius far larger than any badge height makes the ends fully round, and the badge is a
        // circle when its width equals its height.
        badge.setCornerRadius(999f);
        setBackground(badge);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // The padding and minimum width are dp values turned into pixels: at density 3 the padding
        // is 12px and the minimum width is 48px.
        int pad = Math.round(4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setMinWidth(Math.round(16 * getResources().getDisplayMetrics().density));
    }
}

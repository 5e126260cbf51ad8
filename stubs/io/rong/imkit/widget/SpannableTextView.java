// Stand-in for io.rong.imkit.widget.SpannableTextView of RongCloud IMKit 4.x: a TextView that keeps spans of the text it shows.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SpannableTextView extends TextView {
    public SpannableTextView(Context context) { super(context); }

    public SpannableTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}

// Stand-in for io.rong.imkit.widget.RCMessageFrameLayout of RongCloud IMKit 4.x: the frame that
// holds a message bubble's content; here a plain FrameLayout.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RCMessageFrameLayout extends FrameLayout {
    public RCMessageFrameLayout(Context context) { super(context); }

    public RCMessageFrameLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public RCMessageFrameLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}

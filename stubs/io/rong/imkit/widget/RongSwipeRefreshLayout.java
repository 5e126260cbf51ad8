// Stand-in for io.rong.imkit.widget.RongSwipeRefreshLayout of RongCloud IMKit 4.x: the pull-to-refresh
// container of the conversation list; here androidx's SwipeRefreshLayout as it is.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RongSwipeRefreshLayout extends SwipeRefreshLayout {
    public RongSwipeRefreshLayout(Context context) { super(context); }

    public RongSwipeRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}

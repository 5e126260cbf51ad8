// Stand-in for io.rong.sight.util.CircleProgressView of the RongCloud Sight (short video) module:
// the round download/upload progress view over a video thumbnail; here a plain View.
package io.rong.sight.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    public CircleProgressView(Context context) { super(context); }

    public CircleProgressView(Context context, AttributeSet attrs) { super(context, attrs); }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}

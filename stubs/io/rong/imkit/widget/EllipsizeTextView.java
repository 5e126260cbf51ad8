// Stand-in for io.rong.imkit.widget.EllipsizeTextView of RongCloud IMKit 4.x: a file-name text view
// that shortens long names in the middle, so the file's extension stays visible.
package io.rong.imkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizeTextView extends TextView {
    public EllipsizeTextView(Context context) { this(context, null); }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }
}

/*
 * Relative layout used as a square cell: it measures its height under the same constraint as its
 * width.
 */
package cn.talrira.io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Grid cell as tall as it is wide (picture selector thumbnails).
 */
public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed twice, so an exact width of 120 px also fixes the height at 120
        // px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

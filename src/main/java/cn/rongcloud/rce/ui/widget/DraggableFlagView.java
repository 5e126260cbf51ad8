package cn.rongcloud.rce.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Unread badge on a tab: shows the count it is given and hides itself at zero.
 */
public class DraggableFlagView extends AppCompatTextView {

    public DraggableFlagView(Context context) {
        super(context);
    }

    public DraggableFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableFlagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCount(int count) {
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}

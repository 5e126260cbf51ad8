// Stand-in for me.kareluo.ui:optionmenuview (OptionItemView), not served by any registry: the
// TextView that shows one OptionMenu (title, left icon, enabled state).
package me.kareluo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class OptionItemView extends AppCompatTextView {

    public OptionItemView(Context context) {
        this(context, null);
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setClickable(true);
    }

    public void setOptionMenu(OptionMenu menu) {
        setText(menu.getTitle());
        setCompoundDrawablesWithIntrinsicBounds(menu.getDrawableLeft(), null, null, null);
        setEnabled(menu.isEnable());
        setVisibility(menu.isVisible() ? VISIBLE : GONE);
    }
}

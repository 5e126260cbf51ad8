package cn.rongcloud.rce.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.rce.meeting.R;

/**
 * One tab of a bottom tab bar (icon, title and unread badge, from rce_tab_indicator_item); its
 * selected state is passed on to the icon and title.
 */
public class TabIndicatorItemView extends LinearLayout {
    private TextView titleView;
    private ImageView iconView;
    private DraggableFlagView remindView;

    public TabIndicatorItemView(Context context) {
        this(context, null);
    }

    public TabIndicatorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rce_tab_indicator_item, this, true);
        titleView = findViewById(R.id.tv_tab_indicator);
        iconView = findViewById(R.id.iv_tab_indicator);
        remindView = findViewById(R.id.dfv_remind);
        remindView.setVisibility(GONE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setRemindCount(int count) {
        remindView.setCount(count);
    }
}

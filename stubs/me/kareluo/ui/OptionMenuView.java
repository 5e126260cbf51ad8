// Stand-in for me.kareluo.ui:optionmenuview (OptionMenuView), not served by any registry: a
// LinearLayout of OptionItemViews, one per OptionMenu, reporting clicks to its listener.
package me.kareluo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class OptionMenuView extends LinearLayout {

    private final List<OptionMenu> mOptionMenus = new ArrayList<>();
    private int mItemLayoutRes;
    private OnOptionMenuClickListener mListener;

    public OptionMenuView(Context context) {
        this(context, null);
    }

    public OptionMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public OptionMenuView(Context context, int itemLayoutRes) {
        this(context);
        mItemLayoutRes = itemLayoutRes;
    }

    public void inflate(int menuRes, Menu menu) {
        new MenuInflater(getContext()).inflate(menuRes, menu);
        List<OptionMenu> menus = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            menus.add(new OptionMenu(menu.getItem(i)));
        }
        setOptionMenus(menus);
    }

    public void setOptionMenus(List<OptionMenu> menus) {
        mOptionMenus.clear();
        if (menus != null) {
            mOptionMenus.addAll(menus);
        }
        notifyMenusChange();
    }

    public List<OptionMenu> getOptionMenus() {
        return mOptionMenus;
    }

    public void notifyMenusChange() {
        removeAllViews();
        for (int i = 0; i < mOptionMenus.size(); i++) {
            final int position = i;
            final OptionMenu menu = mOptionMenus.get(i);
            OptionItemView itemView = null;
            if (mItemLayoutRes != 0) {
                View v = LayoutInflater.from(getContext()).inflate(mItemLayoutRes, this, false);
                if (v instanceof OptionItemView) {
                    itemView = (OptionItemView) v;
                }
            }
            if (itemView == null) {
                itemView = new OptionItemView(getContext());
            }
            itemView.setOptionMenu(menu);
            itemView.setOnClickListener(v -> {
                if (mListener != null && menu.isEnable()) {
                    mListener.onOptionMenuClick(position, menu);
                }
            });
            addView(itemView, new LayoutParams(getOrientation() == VERTICAL ? LayoutParams.MATCH_PARENT
                    : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void setOrientation(int orientation) {
        boolean changed = orientation != getOrientation();
        super.setOrientation(orientation);
        if (changed && mOptionMenus != null && !mOptionMenus.isEmpty()) {
            notifyMenusChange();
        }
    }

    public void setOnOptionMenuClickListener(OnOptionMenuClickListener listener) {
        mListener = listener;
    }

    public interface OnOptionMenuClickListener {
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }
}

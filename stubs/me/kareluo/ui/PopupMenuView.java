// Stand-in for me.kareluo.ui:optionmenuview (PopupMenuView), not served by any registry: a
// PopupWindow holding an OptionMenuView; a menu click goes to the listener and, when it returns
// true, closes the popup.
package me.kareluo.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

public class PopupMenuView extends PopupWindow {

    private final OptionMenuView mOptionMenuView;
    private OptionMenuView.OnOptionMenuClickListener mListener;

    public PopupMenuView(Context context) {
        this(context, 0);
    }

    public PopupMenuView(Context context, int itemLayoutRes) {
        super(context);
        mOptionMenuView = new OptionMenuView(context, itemLayoutRes);
        mOptionMenuView.setBackgroundColor(Color.WHITE);
        mOptionMenuView.setOnOptionMenuClickListener((position, menu) -> {
            boolean handled = mListener != null && mListener.onOptionMenuClick(position, menu);
            if (handled) {
                dismiss();
            }
            return handled;
        });
        setContentView(mOptionMenuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void inflate(int menuRes, Menu menu) {
        mOptionMenuView.inflate(menuRes, menu);
    }

    public void setMenuItems(List<OptionMenu> menus) {
        mOptionMenuView.setOptionMenus(menus);
    }

    public List<OptionMenu> getMenuItems() {
        return mOptionMenuView.getOptionMenus();
    }

    public void setOrientation(int orientation) {
        mOptionMenuView.setOrientation(orientation);
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        mListener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}

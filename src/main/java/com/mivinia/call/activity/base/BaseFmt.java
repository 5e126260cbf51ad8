package com.mivinia.call.activity.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrira.common.ui.CommonTopView;
import com.talrira.contactkit.R;
import com.mivinia.call.widget.RecycleViewDivider;

/**
 * Base fragment of the contacts module: keeps the host context in {@link #context} while attached
 * and reports show/hide changes of the fragment through {@link #onShow()} and {@link #onHide()}.
 * Tab fragments built on it override {@link #getCommonTopView()} to hand their own header to the
 * main screen.
 */
public abstract class BaseFmt extends Fragment {
    protected Context context;
    /** The fragment's inflated layout, kept across view recreation. */
    protected View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    /** The fragment became visible to the user. */
    public void onShow() {
    }

    /** The fragment was hidden from the user. */
    public void onHide() {
    }

    /** The fragment's own common header; null when it has none. */
    public CommonTopView getCommonTopView() {
        return null;
    }

    /** Adds a 2 px divider in the split colour between the rows of a list. */
    public void addHspiteLine(RecyclerView listview) {
        if (listview == null || context == null) {
            return;
        }
        listview.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 2,
                context.getResources().getColor(R.color.spiteColor)));
    }
}

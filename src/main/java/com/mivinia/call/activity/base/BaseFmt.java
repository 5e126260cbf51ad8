package com.mivinia.call.activity.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base fragment of the contacts module: keeps the host context in {@link #context} while attached
 * and reports show/hide changes of the fragment through {@link #onShow()} and {@link #onHide()}.
 */
public abstract class BaseFmt extends Fragment {
    protected Context context;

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
}

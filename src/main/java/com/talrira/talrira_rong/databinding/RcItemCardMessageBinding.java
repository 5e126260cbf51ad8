/*
 * Wraps the rc_item_card_message layout, whose root LinearLayout is itself the card container, so
 * no child lookups are needed.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class RcItemCardMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView: bind passes the root for both arguments.
     */
    @NonNull
    public final LinearLayout rongCardContainer;

    private RcItemCardMessageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rongCardContainer) {
        this.rootView = rootView;
        this.rongCardContainer = rongCardContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RcItemCardMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RcItemCardMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent only so the root gets layout parameters from it. When attachToParent is
        // true, addView attaches the root, and parent must then be non-null.
        View root = inflater.inflate(R.layout.rc_item_card_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RcItemCardMessageBinding bind(@NonNull View rootView) {
        // Without this check a null view would pass both casts and yield a binding whose fields
        // are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new RcItemCardMessageBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
}

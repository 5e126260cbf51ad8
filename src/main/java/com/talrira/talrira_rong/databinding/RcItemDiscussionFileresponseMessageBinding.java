/*
 * Wraps the rc_item_discussion_fileresponse_message layout, whose root is a single TextView that
 * serves as both the root and rcMsg.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class RcItemDiscussionFileresponseMessageBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Same object as rootView, so text set through either field shows in the one view.
     */
    @NonNull
    public final TextView rcMsg;

    private RcItemDiscussionFileresponseMessageBinding(@NonNull TextView rootView, @NonNull TextView rcMsg) {
        this.rootView = rootView;
        this.rcMsg = rcMsg;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static RcItemDiscussionFileresponseMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RcItemDiscussionFileresponseMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives the root its layout parameters. Attaching is done below only when asked,
        // and then parent must not be null.
        View root = inflater.inflate(R.layout.rc_item_discussion_fileresponse_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RcItemDiscussionFileresponseMessageBinding bind(@NonNull View rootView) {
        // Without this check a null view would survive both casts and produce a binding with null
        // fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root that is not a TextView fails here with ClassCastException.
        return new RcItemDiscussionFileresponseMessageBinding((TextView) rootView, (TextView) rootView);
    }
}

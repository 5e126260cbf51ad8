/*
 * Binds the rc_item_downlist layout's RelativeLayout root and four of its child views to typed
 * fields. inflate creates the layout and passes the root to bind. bind searches rc_content,
 * rc_item1, rc_left and uername in that order and uses the root itself for rcItemConversation. The
 * first id not found ends in a NullPointerException naming it.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

import io.rong.imkit.widget.AsyncImageView;

public final class RcItemDownlistBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Here rc_content must be a LinearLayout, while RcItemConversationBinding expects a
     * ProviderContainerView under the same id, so each binding accepts only a layout that declares
     * its own type.
     */
    @NonNull
    public final LinearLayout rcContent;

    @NonNull
    public final FrameLayout rcItem1;

    @NonNull
    public final RelativeLayout rcItemConversation;

    @NonNull
    public final AsyncImageView rcLeft;

    @NonNull
    public final TextView uername;

    private RcItemDownlistBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout rcContent,
            @NonNull FrameLayout rcItem1, @NonNull RelativeLayout rcItemConversation,
            @NonNull AsyncImageView rcLeft, @NonNull TextView uername) {
        this.rootView = rootView;
        this.rcContent = rcContent;
        this.rcItem1 = rcItem1;
        this.rcItemConversation = rcItemConversation;
        this.rcLeft = rcLeft;
        this.uername = uername;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RcItemDownlistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RcItemDownlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the root get fitting layout parameters while the
        // call still returns the root.
        View root = inflater.inflate(R.layout.rc_item_downlist, parent, false);
        // When attaching, parent must be non-null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RcItemDownlistBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out with id on the failing view. If rc_left is missing, the message
        // names rc_left and uername is never searched.
        missingId: {
            id = R.id.rc_content;
            LinearLayout rcContent = rootView.findViewById(id);
            if (rcContent == null) {
                break missingId;
            }

            id = R.id.rc_item1;
            FrameLayout rcItem1 = rootView.findViewById(id);
            if (rcItem1 == null) {
                break missingId;
            }

            // Taken directly from the root, not looked up, so it is the same object getRoot
            // returns and id is left unchanged here.
            RelativeLayout rcItemConversation = (RelativeLayout) rootView;

            id = R.id.rc_left;
            AsyncImageView rcLeft = rootView.findViewById(id);
            if (rcLeft == null) {
                break missingId;
            }

            id = R.id.uername;
            TextView uername = rootView.findViewById(id);
            if (uername == null) {
                break missingId;
            }

            return new RcItemDownlistBinding((RelativeLayout) rootView, rcContent, rcItem1,
                    rcItemConversation, rcLeft, uername);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the four child views of the rc_item_discussion_ding_message layout to typed fields,
 * alongside its root LinearLayout. inflate builds the layout and passes the root to bind. bind
 * looks up ding_img, ding_left, ding_msg and ding_right in that order and throws a
 * NullPointerException naming the first one missing.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

import io.rong.imkit.widget.AsyncImageView;

public final class RcItemDiscussionDingMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the library's AsyncImageView; a view with id ding_img of another class makes the
     * assignment in bind throw ClassCastException.
     */
    @NonNull
    public final AsyncImageView dingImg;

    @NonNull
    public final LinearLayout dingLeft;

    @NonNull
    public final TextView dingMsg;

    @NonNull
    public final LinearLayout dingRight;

    private RcItemDiscussionDingMessageBinding(@NonNull LinearLayout rootView, @NonNull AsyncImageView dingImg, @NonNull LinearLayout dingLeft, @NonNull TextView dingMsg, @NonNull LinearLayout dingRight) {
        this.rootView = rootView;
        this.dingImg = dingImg;
        this.dingLeft = dingLeft;
        this.dingMsg = dingMsg;
        this.dingRight = dingRight;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RcItemDiscussionDingMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RcItemDiscussionDingMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // parent contributes only layout parameters. Attaching, when requested, happens through
        // addView, and parent must then be non-null.
        View root = inflater.inflate(R.layout.rc_item_discussion_ding_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RcItemDiscussionDingMessageBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of the labeled block with id still holding that view's id. For
        // example, a layout lacking ding_msg reports ding_msg, and ding_right is never searched.
        missingId: {
            id = R.id.ding_img;
            AsyncImageView dingImg = rootView.findViewById(id);
            if (dingImg == null) {
                break missingId;
            }

            id = R.id.ding_left;
            LinearLayout dingLeft = rootView.findViewById(id);
            if (dingLeft == null) {
                break missingId;
            }

            id = R.id.ding_msg;
            TextView dingMsg = rootView.findViewById(id);
            if (dingMsg == null) {
                break missingId;
            }

            id = R.id.ding_right;
            LinearLayout dingRight = rootView.findViewById(id);
            if (dingRight == null) {
                break missingId;
            }

            // Casting the root to LinearLayout throws ClassCastException if the layout root is
            // another type.
            return new RcItemDiscussionDingMessageBinding((LinearLayout) rootView, dingImg, dingLeft,
                    dingMsg, dingRight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

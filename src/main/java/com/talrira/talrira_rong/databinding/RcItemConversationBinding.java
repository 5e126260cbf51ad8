/*
 * Binds the views of the rc_item_conversation layout, whose root is a RelativeLayout, to typed
 * fields. Both inflate overloads inflate the layout and pass the root to bind. bind looks up
 * eleven child views by id and uses the root itself for rcItemConversation. The first id whose
 * lookup returns null ends construction with a NullPointerException naming it, so a returned
 * binding always has all twelve public fields set.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;

public final class RcItemConversationBinding implements ViewBinding {
    /**
     * Same view as rcItemConversation; getRoot returns it.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as the library's ProviderContainerView, so the view with id rc_content must be that
     * class or a subclass; otherwise the assignment from findViewById in bind fails with
     * ClassCastException.
     */
    @NonNull
    public final ProviderContainerView rcContent;

    @NonNull
    public final FrameLayout rcItem1;

    @NonNull
    public final FrameLayout rcItem2;

    /**
     * Not looked up: bind sets it to the root view, so it and getRoot() are the same object.
     */
    @NonNull
    public final RelativeLayout rcItemConversation;

    @NonNull
    public final AsyncImageView rcLeft;

    @NonNull
    public final AsyncImageView rcRight;

    @NonNull
    public final TextView rcUnreadMessage;

    @NonNull
    public final ImageView rcUnreadMessageIcon;

    @NonNull
    public final ImageView rcUnreadMessageIconRight;

    @NonNull
    public final TextView rcUnreadMessageRight;

    @NonNull
    public final FrameLayout rcUnreadViewLeft;

    @NonNull
    public final FrameLayout rcUnreadViewRight;

    private RcItemConversationBinding(@NonNull RelativeLayout rootView,
            @NonNull ProviderContainerView rcContent, @NonNull FrameLayout rcItem1,
            @NonNull FrameLayout rcItem2, @NonNull RelativeLayout rcItemConversation,
            @NonNull AsyncImageView rcLeft, @NonNull AsyncImageView rcRight,
            @NonNull TextView rcUnreadMessage, @NonNull ImageView rcUnreadMessageIcon,
            @NonNull ImageView rcUnreadMessageIconRight, @NonNull TextView rcUnreadMessageRight,
            @NonNull FrameLayout rcUnreadViewLeft, @NonNull FrameLayout rcUnreadViewRight) {
        this.rootView = rootView;
        this.rcContent = rcContent;
        this.rcItem1 = rcItem1;
        this.rcItem2 = rcItem2;
        this.rcItemConversation = rcItemConversation;
        this.rcLeft = rcLeft;
        this.rcRight = rcRight;
        this.rcUnreadMessage = rcUnreadMessage;
        this.rcUnreadMessageIcon = rcUnreadMessageIcon;
        this.rcUnreadMessageIconRight = rcUnreadMessageIconRight;
        this.rcUnreadMessageRight = rcUnreadMessageRight;
        this.rcUnreadViewLeft = rcUnreadViewLeft;
        this.rcUnreadViewRight = rcUnreadViewRight;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RcItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent means the XML root's layout_ attributes are not turned into
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RcItemConversationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed for layout parameters only. attachToRoot stays false so this call
        // returns the inflated root, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.rc_item_conversation, parent, false);
        // Attaching requires a non-null parent; a null one throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RcItemConversationBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id before searching, so a break leaves id on the view that
        // was not found. The order of lookups therefore decides which id is reported when several
        // are missing.
        missingId: {
            id = R.id.rc_content;
            ProviderContainerView rcContent = rootView.findViewById(id);
            if (rcContent == null) {
                break missingId;
            }

            id = R.id.rc_item1;
            FrameLayout rcItem1 = rootView.findViewById(id);
            if (rcItem1 == null) {
                break missingId;
            }

            id = R.id.rc_item2;
            FrameLayout rcItem2 = rootView.findViewById(id);
            if (rcItem2 == null) {
                break missingId;
            }

            // The root needs no lookup and id is not changed here, so a root of the wrong type
            // fails with ClassCastException rather than the missing-view message.
            RelativeLayout rcItemConversation = (RelativeLayout) rootView;

            id = R.id.rc_left;
            AsyncImageView rcLeft = rootView.findViewById(id);
            if (rcLeft == null) {
                break missingId;
            }

            id = R.id.rc_right;
            AsyncImageView rcRight = rootView.findViewById(id);
            if (rcRight == null) {
                break missingId;
            }

            id = R.id.rc_unread_message;
            TextView rcUnreadMessage = rootView.findViewById(id);
            if (rcUnreadMessage == null) {
                break missingId;
            }

            id = R.id.rc_unread_message_icon;
            ImageView rcUnreadMessageIcon = rootView.findViewById(id);
            if (rcUnreadMessageIcon == null) {
                break missingId;
            }

            id = R.id.rc_unread_message_icon_right;
            ImageView rcUnreadMessageIconRight = rootView.findViewById(id);
            if (rcUnreadMessageIconRight == null) {
                break missingId;
            }

            id = R.id.rc_unread_message_right;
            TextView rcUnreadMessageRight = rootView.findViewById(id);
            if (rcUnreadMessageRight == null) {
                break missingId;
            }

            id = R.id.rc_unread_view_left;
            FrameLayout rcUnreadViewLeft = rootView.findViewById(id);
            if (rcUnreadViewLeft == null) {
                break missingId;
            }

            id = R.id.rc_unread_view_right;
            FrameLayout rcUnreadViewRight = rootView.findViewById(id);
            if (rcUnreadViewRight == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed.
            return new RcItemConversationBinding((RelativeLayout) rootView, rcContent, rcItem1, rcItem2,
                    rcItemConversation, rcLeft, rcRight, rcUnreadMessage, rcUnreadMessageIcon,
                    rcUnreadMessageIconRight, rcUnreadMessageRight, rcUnreadViewLeft,
                    rcUnreadViewRight);
        }
        // For a missing rc_left, for example, id equals R.id.rc_left, and the message ends with
        // its resource name in package:id/rc_left form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

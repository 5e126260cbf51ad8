/*
 * Binds the views of the rc_item_burn_text_message layout to typed fields, with the same five
 * child ids, field types and lookup order as RcItemBurnImageMessageBinding. inflate creates the
 * layout and passes its root to bind. bind can also take a view inflated elsewhere, as long as it
 * contains those ids and its root is a LinearLayout. A missing id ends in a NullPointerException,
 * so no half-filled instance is ever returned.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class RcItemBurnTextMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayoutBurnItem;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    private RcItemBurnTextMessageBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout constraintLayoutBurnItem, @NonNull ImageView imageView3, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5) {
        this.rootView = rootView;
        this.constraintLayoutBurnItem = constraintLayoutBurnItem;
        this.imageView3 = imageView3;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RcItemBurnTextMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build layout parameters from, so the root's
        // layout_ attributes from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RcItemBurnTextMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but never attaching here lets the root get parent-specific layout
        // parameters while the method still returns the root itself; attaching is left to addView
        // below.
        View root = inflater.inflate(R.layout.rc_item_burn_text_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RcItemBurnTextMessageBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order. The first null breaks out with id left on the failing id,
        // which the throw below turns into a resource name; if textView4 is missing, that name
        // ends in id/textView4.
        missingId: {
            id = R.id.constraint_layout_burn_item;
            ConstraintLayout constraintLayoutBurnItem = rootView.findViewById(id);
            if (constraintLayoutBurnItem == null) {
                break missingId;
            }

            id = R.id.imageView3;
            ImageView imageView3 = rootView.findViewById(id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = rootView.findViewById(id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = rootView.findViewById(id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = rootView.findViewById(id);
            if (textView5 == null) {
                break missingId;
            }

            return new RcItemBurnTextMessageBinding((LinearLayout) rootView, constraintLayoutBurnItem,
                    imageView3, textView3, textView4, textView5);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

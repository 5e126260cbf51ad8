/*
 * Binds the views of the rc_item_burn_image_message layout to typed fields. Both inflate overloads
 * inflate that layout and hand its root to bind, and callers may also call bind directly on a view
 * they inflated themselves. bind looks up five child views by id and throws a NullPointerException
 * naming the first one it cannot find, so every field of a returned instance is set.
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

public final class RcItemBurnImageMessageBinding implements ViewBinding {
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

    private RcItemBurnImageMessageBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout constraintLayoutBurnItem, @NonNull ImageView imageView3, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5) {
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
    public static RcItemBurnImageMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RcItemBurnImageMessageBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when a parent is given. The parent still
        // supplies layout parameters for the root, and attaching separately keeps the return value
        // the layout root rather than the parent.
        View root = inflater.inflate(R.layout.rc_item_burn_image_message, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RcItemBurnImageMessageBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block with id still set to the id just
        // searched, so the message below names the first missing view in lookup order; if
        // textView3 and textView5 were both absent, only textView3 would be reported.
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

            // The cast throws ClassCastException if the layout root is not a LinearLayout.
            return new RcItemBurnImageMessageBinding((LinearLayout) rootView, constraintLayoutBurnItem,
                    imageView3, textView3, textView4, textView5);
        }
        // getResourceName turns the numeric id into a readable package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the five child views of the activity_prompting layout, whose root is a LinearLayout, to
 * typed fields. Either inflate overload flows into bind, which checks each id in turn and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

public final class ActivityPromptingBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root to LinearLayout, so the layout's root element must
     * be of that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bottomChooseGroupLl;

    @NonNull
    public final TextView bottomChooseGroupTv;

    @NonNull
    public final Button btnConfirm;

    /**
     * Distinct from btnConfirm: the two fields are filled from the separate ids button and
     * btnConfirm.
     */
    @NonNull
    public final Button button;

    @NonNull
    public final ImageView imageview;

    private ActivityPromptingBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout bottomChooseGroupLl, @NonNull TextView bottomChooseGroupTv,
            @NonNull Button btnConfirm, @NonNull Button button, @NonNull ImageView imageview) {
        this.rootView = rootView;
        this.bottomChooseGroupLl = bottomChooseGroupLl;
        this.bottomChooseGroupTv = bottomChooseGroupTv;
        this.btnConfirm = btnConfirm;
        this.button = button;
        this.imageview = imageview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to the three-argument form with no parent and no attach.
     */
    @NonNull
    public static ActivityPromptingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, because it is dereferenced without
     * a check.
     */
    @NonNull
    public static ActivityPromptingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters here; adding the root to it is
        // left to the explicit step below.
        View root = inflater.inflate(R.layout.activity_prompting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPromptingBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message can name the missing view.
        int id;
        // A failed check breaks to the throw with id still set to that lookup. For example, if
        // imageview is missing, the four earlier lookups pass, id is R.id.imageview at the break,
        // and the message names that id.
        missingId: {
            id = R.id.bottom_choose_group_ll;
            LinearLayout bottomChooseGroupLl = rootView.findViewById(id);
            if (bottomChooseGroupLl == null) {
                break missingId;
            }

            id = R.id.bottom_choose_group_tv;
            TextView bottomChooseGroupTv = rootView.findViewById(id);
            if (bottomChooseGroupTv == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            Button btnConfirm = rootView.findViewById(id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.button;
            Button button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = R.id.imageview;
            ImageView imageview = rootView.findViewById(id);
            if (imageview == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed. The cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new ActivityPromptingBinding((LinearLayout) rootView, bottomChooseGroupLl,
                    bottomChooseGroupTv, btnConfirm, button, imageview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

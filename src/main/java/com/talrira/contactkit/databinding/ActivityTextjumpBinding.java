/*
 * Binds the three child views of the activity_textjump layout, an EditText, a TextView and a
 * Button under a LinearLayout root, to typed fields. Either inflate overload ends in bind, which
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

public final class ActivityTextjumpBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root to LinearLayout, so the layout's root element must
     * be of that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText et;

    @NonNull
    public final TextView recive;

    @NonNull
    public final Button send;

    private ActivityTextjumpBinding(@NonNull LinearLayout rootView, @NonNull EditText et,
            @NonNull TextView recive, @NonNull Button send) {
        this.rootView = rootView;
        this.et = et;
        this.recive = recive;
        this.send = send;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTextjumpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTextjumpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters; attaching the root is left to
        // the explicit step below.
        View root = inflater.inflate(R.layout.activity_textjump, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTextjumpBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message can name the missing view.
        int id;
        // A failed check breaks to the throw with id left at that lookup. For example, with only
        // send missing, et and recive pass, id is R.id.send at the break, and the message names
        // that id.
        missingId: {
            id = R.id.et;
            EditText et = rootView.findViewById(id);
            if (et == null) {
                break missingId;
            }

            id = R.id.recive;
            TextView recive = rootView.findViewById(id);
            if (recive == null) {
                break missingId;
            }

            id = R.id.send;
            Button send = rootView.findViewById(id);
            if (send == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed. The cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new ActivityTextjumpBinding((LinearLayout) rootView, et, recive, send);
        }
        // Turns the failing id into its resource name so the message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the views of the activity_group layout to typed fields, including a nested
 * LayoutWatermarkBinding for the watermark section. Both inflate overloads end in bind, which
 * resolves eight views by id in a fixed order and wraps the watermark view in its own binding
 * before building the object. The first id that resolves to null is reported in a
 * NullPointerException, and any later ids are not checked.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.contact.ui.components.ContactSearchView;
import cn.talrira.watermarkview.databinding.LayoutWatermarkBinding;

import com.talrira.contactkit.R;
import com.talrira.im.view.BottomSelectedWidget;
import com.mivinia.call.widget.HorizontalListView;

public final class ActivityGroupBinding implements ViewBinding {
    /**
     * Typed as FrameLayout to match the cast in bind, so a root of another class fails there with
     * a ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout bottomChooseGroupLl;

    @NonNull
    public final TextView bottomChooseGroupTv;

    @NonNull
    public final BottomSelectedWidget bottomSelectedWidget;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final ContactSearchView contactSearchView;

    /**
     * Holds a binding object rather than a View, so callers reach the watermark's own child views
     * through it and not through this class.
     */
    @NonNull
    public final LayoutWatermarkBinding cordovaWebviewWaterMark;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final HorizontalListView topMenu;

    /**
     * Takes the watermark binding that bind has already built, so bind must finish that step
     * before calling here.
     */
    private ActivityGroupBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout bottomChooseGroupLl, @NonNull TextView bottomChooseGroupTv,
            @NonNull BottomSelectedWidget bottomSelectedWidget, @NonNull Button btnConfirm,
            @NonNull ContactSearchView contactSearchView,
            @NonNull LayoutWatermarkBinding cordovaWebviewWaterMark,
            @NonNull RecyclerView recyclerview, @NonNull HorizontalListView topMenu) {
        this.rootView = rootView;
        this.bottomChooseGroupLl = bottomChooseGroupLl;
        this.bottomChooseGroupTv = bottomChooseGroupTv;
        this.bottomSelectedWidget = bottomSelectedWidget;
        this.btnConfirm = btnConfirm;
        this.contactSearchView = contactSearchView;
        this.cordovaWebviewWaterMark = cordovaWebviewWaterMark;
        this.recyclerview = recyclerview;
        this.topMenu = topMenu;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with a null parent and attachToParent set to false.
     */
    @NonNull
    public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Using parent for layout parameters while passing false keeps the add under this method's
        // control, so the root is added exactly once and only when requested.
        View root = inflater.inflate(R.layout.activity_group, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGroupBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message can name the missing view.
        int id;
        // A break skips the return and lands on the throw with id left at the failing lookup. For
        // example, if top_menu is missing, every earlier lookup and the watermark bind succeed, id
        // is R.id.top_menu at the break, and the message names it.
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

            id = R.id.bottomSelectedWidget;
            BottomSelectedWidget bottomSelectedWidget = rootView.findViewById(id);
            if (bottomSelectedWidget == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            Button btnConfirm = rootView.findViewById(id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.contact_search_view;
            ContactSearchView contactSearchView = rootView.findViewById(id);
            if (contactSearchView == null) {
                break missingId;
            }

            id = R.id.cordova_webview_water_mark;
            // Kept as a plain View because only its presence is checked here; its concrete type is
            // left to LayoutWatermarkBinding.bind.
            View cordovaWebviewWaterMark = rootView.findViewById(id);
            if (cordovaWebviewWaterMark == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind never receives null. Anything
            // that nested bind throws passes straight out of this method, and id is not updated
            // for it.
            LayoutWatermarkBinding binding_cordovaWebviewWaterMark = LayoutWatermarkBinding.bind(cordovaWebviewWaterMark);

            id = R.id.recyclerview;
            RecyclerView recyclerview = rootView.findViewById(id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.top_menu;
            HorizontalListView topMenu = rootView.findViewById(id);
            if (topMenu == null) {
                break missingId;
            }

            return new ActivityGroupBinding((FrameLayout) rootView, bottomChooseGroupLl,
                    bottomChooseGroupTv, bottomSelectedWidget, btnConfirm, contactSearchView,
                    binding_cordovaWebviewWaterMark, recyclerview, topMenu);
        }
        // Converts the failing numeric id into its resource name so the exception identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the views of the activity_search layout, thirteen of them looked up by id, to typed
 * fields, and wraps the watermark view in its own LayoutWatermarkBinding. Both inflate overloads
 * route through bind, which checks the ids in a fixed order and builds the object only after every
 * lookup succeeds. The first missing id ends bind with a NullPointerException that names it, and
 * the remaining ids are not looked up.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.talrira.watermarkview.databinding.LayoutWatermarkBinding;

import com.talrira.contactkit.R;
import com.talrira.im.view.BottomSelectedWidget;

public final class ActivitySearchBinding implements ViewBinding {
    /**
     * Typed as FrameLayout to match the cast in bind; a root of another class fails there with a
     * ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView backTv;

    @NonNull
    public final LinearLayout bottomChooseGroupLl;

    @NonNull
    public final TextView bottomChooseGroupTv;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final TextView cancle;

    @NonNull
    public final BottomSelectedWidget contactSearchMemberSelectBottomWidget;

    /**
     * A nested binding rather than a View, so the watermark's child views are reached through it.
     */
    @NonNull
    public final LayoutWatermarkBinding cordovaWebviewWaterMark;

    @NonNull
    public final ImageView delete;

    /**
     * Exposed directly, so callers read the input and attach their own listeners on this EditText;
     * nothing in this class reacts to edits.
     */
    @NonNull
    public final EditText editEt;

    @NonNull
    public final LinearLayout headSelectView;

    @NonNull
    public final ImageView ivNoData;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final TextView title;

    /**
     * Receives fourteen references, root included, in the same order bind resolves them, and
     * stores them without any checks.
     */
    private ActivitySearchBinding(@NonNull FrameLayout rootView, @NonNull TextView backTv,
            @NonNull LinearLayout bottomChooseGroupLl, @NonNull TextView bottomChooseGroupTv,
            @NonNull Button btnConfirm, @NonNull TextView cancle,
            @NonNull BottomSelectedWidget contactSearchMemberSelectBottomWidget,
            @NonNull LayoutWatermarkBinding cordovaWebviewWaterMark, @NonNull ImageView delete,
            @NonNull EditText editEt, @NonNull LinearLayout headSelectView,
            @NonNull ImageView ivNoData, @NonNull RecyclerView recyclerview,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.backTv = backTv;
        this.bottomChooseGroupLl = bottomChooseGroupLl;
        this.bottomChooseGroupTv = bottomChooseGroupTv;
        this.btnConfirm = btnConfirm;
        this.cancle = cancle;
        this.contactSearchMemberSelectBottomWidget = contactSearchMemberSelectBottomWidget;
        this.cordovaWebviewWaterMark = cordovaWebviewWaterMark;
        this.delete = delete;
        this.editEt = editEt;
        this.headSelectView = headSelectView;
        this.ivNoData = ivNoData;
        this.recyclerview = recyclerview;
        this.title = title;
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
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false while still giving parent lets LayoutInflater size the root's layout
        // parameters for that parent without adding it. The add is done once, below, and only when
        // requested.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message can name the missing view.
        int id;
        // Each break skips the return and reaches the throw with id holding the failing lookup.
        // For example, if cancle is absent, the four earlier lookups pass, id is R.id.cancle, and
        // the watermark and every later id are never checked.
        missingId: {
            id = R.id.back_tv;
            TextView backTv = rootView.findViewById(id);
            if (backTv == null) {
                break missingId;
            }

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

            id = R.id.cancle;
            TextView cancle = rootView.findViewById(id);
            if (cancle == null) {
                break missingId;
            }

            id = R.id.contact_search_member_select_bottom_widget;
            BottomSelectedWidget contactSearchMemberSelectBottomWidget = rootView.findViewById(id);
            if (contactSearchMemberSelectBottomWidget == null) {
                break missingId;
            }

            id = R.id.cordova_webview_water_mark;
            // Kept as a plain View because only its presence is checked here; its concrete type is
            // handled by LayoutWatermarkBinding.bind.
            View cordovaWebviewWaterMark = rootView.findViewById(id);
            if (cordovaWebviewWaterMark == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind never gets null. Anything it
            // throws propagates unchanged, and id is not updated for that failure.
            LayoutWatermarkBinding binding_cordovaWebviewWaterMark = LayoutWatermarkBinding.bind(cordovaWebviewWaterMark);

            id = R.id.delete;
            ImageView delete = rootView.findViewById(id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.edit_et;
            EditText editEt = rootView.findViewById(id);
            if (editEt == null) {
                break missingId;
            }

            id = R.id.head_select_view;
            LinearLayout headSelectView = rootView.findViewById(id);
            if (headSelectView == null) {
                break missingId;
            }

            id = R.id.iv_no_data;
            ImageView ivNoData = rootView.findViewById(id);
            if (ivNoData == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = rootView.findViewById(id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups and the nested bind succeed.
            return new ActivitySearchBinding((FrameLayout) rootView, backTv, bottomChooseGroupLl,
                    bottomChooseGroupTv, btnConfirm, cancle, contactSearchMemberSelectBottomWidget,
                    binding_cordovaWebviewWaterMark, delete, editEt, headSelectView, ivNoData,
                    recyclerview, title);
        }
        // Maps the numeric id to its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the views of the activity_frequent_contacts layout to typed, final fields so callers can
 * reach each view without doing their own lookups. A caller either inflates the layout through one
 * of the two inflate methods or passes an already inflated root to bind. Both paths end in bind,
 * which looks up all nine child views by id in a fixed order and only then calls the private
 * constructor. If any view is missing, construction stops with a NullPointerException that names
 * the first id not found.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.talrira.common.ui.indexpinyin.IndexBar.IndexBar.widget.IndexBar;

import com.talrira.contactkit.R;
import com.mivinia.call.widget.SearchView;

public final class ActivityFrequentContactsBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout so getRoot can return it without a cast. bind casts the given root
     * to this type, so a root of any other class fails there with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field is final and is set once by the private constructor, which only bind
     * calls, so no field is null on a returned binding.
     */
    @NonNull
    public final LinearLayout bottomChooseGroupLl;

    @NonNull
    public final TextView bottomChooseGroupTv;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final SearchView contactFrequentListSearch;

    @NonNull
    public final IndexBar indexBar;

    @NonNull
    public final ConstraintLayout indexableFrameLayout;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final RecyclerView rvData;

    @NonNull
    public final TextView tvSideBarHint;

    /**
     * Stores the views in the order bind found them. It checks nothing itself, so bind is the only
     * place where a null view is caught.
     */
    private ActivityFrequentContactsBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout bottomChooseGroupLl, @NonNull TextView bottomChooseGroupTv,
            @NonNull Button btnConfirm, @NonNull SearchView contactFrequentListSearch,
            @NonNull IndexBar indexBar, @NonNull ConstraintLayout indexableFrameLayout,
            @NonNull LinearLayout linearLayout, @NonNull RecyclerView rvData,
            @NonNull TextView tvSideBarHint) {
        this.rootView = rootView;
        this.bottomChooseGroupLl = bottomChooseGroupLl;
        this.bottomChooseGroupTv = bottomChooseGroupTv;
        this.btnConfirm = btnConfirm;
        this.contactFrequentListSearch = contactFrequentListSearch;
        this.indexBar = indexBar;
        this.indexableFrameLayout = indexableFrameLayout;
        this.linearLayout = linearLayout;
        this.rvData = rvData;
        this.tvSideBarHint = tvSideBarHint;
    }

    /**
     * Returns the same root object that was passed to bind, not a new inflation.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and stays
     * detached until the caller adds it.
     */
    @NonNull
    public static ActivityFrequentContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, because it is dereferenced
     * directly.
     */
    @NonNull
    public static ActivityFrequentContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while forcing attach to false lets LayoutInflater build layout parameters
        // suited to the parent without adding the root yet. The explicit addView below then adds
        // the root once, before bind runs.
        View root = inflater.inflate(R.layout.activity_frequent_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds the nine ids, whether it was inflated here or
     * elsewhere, as long as the root itself is a ConstraintLayout.
     */
    @NonNull
    public static ActivityFrequentContactsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message can name the missing view.
        int id;
        // Each break leaves this block early and skips the return, so reaching the code after the
        // block means a lookup failed and id still holds the failing id. For example, if rvData is
        // absent, the seven earlier checks pass, id ends as R.id.rvData, tvSideBarHint is never
        // looked up, and the message names rvData's resource.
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

            id = R.id.contact_frequent_list_search;
            SearchView contactFrequentListSearch = rootView.findViewById(id);
            if (contactFrequentListSearch == null) {
                break missingId;
            }

            id = R.id.indexBar;
            IndexBar indexBar = rootView.findViewById(id);
            if (indexBar == null) {
                break missingId;
            }

            id = R.id.indexableFrameLayout;
            ConstraintLayout indexableFrameLayout = rootView.findViewById(id);
            if (indexableFrameLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = rootView.findViewById(id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.rvData;
            RecyclerView rvData = rootView.findViewById(id);
            if (rvData == null) {
                break missingId;
            }

            id = R.id.tvSideBarHint;
            TextView tvSideBarHint = rootView.findViewById(id);
            if (tvSideBarHint == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed. The cast assumes the layout's root
            // element is a ConstraintLayout.
            return new ActivityFrequentContactsBinding((ConstraintLayout) rootView,
                    bottomChooseGroupLl, bottomChooseGroupTv, btnConfirm, contactFrequentListSearch,
                    indexBar, indexableFrameLayout, linearLayout, rvData, tvSideBarHint);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message identifies the view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the activity_messagecenter layout and gives typed access to its root, two further
 * LinearLayouts, two TextViews and a sticky-header list view. Instances come from inflate, which
 * builds the tree and hands it to bind, or from bind on a tree that already exists. bind treats
 * the root as both rootView and activityMessagecenter, then resolves the remaining five ids in
 * declaration order. The first absent id ends the lookup with a NullPointerException naming it;
 * otherwise all seven fields are set and non-null.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public final class ActivityMessagecenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; both are set from the root view passed to bind.
   */
  @NonNull
  public final LinearLayout activityMessagecenter;

  @NonNull
  public final LinearLayout contactCollectionListEmptyLayout;

  @NonNull
  public final TextView contactCollectionListEmptyTv;

  @NonNull
  public final LinearLayout contactFrequentListEmptyLayout;

  @NonNull
  public final TextView rcEmptyTv;

  /**
   * Despite its name, this is an ExpandableStickyListHeadersListView found by the recyclerview id,
   * not a RecyclerView, so RecyclerView APIs do not apply to it.
   */
  @NonNull
  public final ExpandableStickyListHeadersListView recyclerview;

  private ActivityMessagecenterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityMessagecenter,
      @NonNull LinearLayout contactCollectionListEmptyLayout,
      @NonNull TextView contactCollectionListEmptyTv,
      @NonNull LinearLayout contactFrequentListEmptyLayout, @NonNull TextView rcEmptyTv,
      @NonNull ExpandableStickyListHeadersListView recyclerview) {
    this.rootView = rootView;
    this.activityMessagecenter = activityMessagecenter;
    this.contactCollectionListEmptyLayout = contactCollectionListEmptyLayout;
    this.contactCollectionListEmptyTv = contactCollectionListEmptyTv;
    this.contactFrequentListEmptyLayout = contactFrequentListEmptyLayout;
    this.rcEmptyTv = rcEmptyTv;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessagecenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessagecenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_messagecenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessagecenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Casting before any lookup means a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view NullPointerException.
      LinearLayout activityMessagecenter = (LinearLayout) rootView;

      id = R.id.contact_collection_list_empty_layout;
      LinearLayout contactCollectionListEmptyLayout = rootView.findViewById(id);
      if (contactCollectionListEmptyLayout == null) {
        break missingId;
      }

      id = R.id.contact_collection_list_empty_tv;
      TextView contactCollectionListEmptyTv = rootView.findViewById(id);
      if (contactCollectionListEmptyTv == null) {
        break missingId;
      }

      id = R.id.contact_frequent_list_empty_layout;
      LinearLayout contactFrequentListEmptyLayout = rootView.findViewById(id);
      if (contactFrequentListEmptyLayout == null) {
        break missingId;
      }

      id = R.id.rc_empty_tv;
      TextView rcEmptyTv = rootView.findViewById(id);
      if (rcEmptyTv == null) {
        break missingId;
      }

      // Checked last, so if this list and rc_empty_tv are both missing, the message names
      // rc_empty_tv.
      id = R.id.recyclerview;
      ExpandableStickyListHeadersListView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      return new ActivityMessagecenterBinding((LinearLayout) rootView, activityMessagecenter,
          contactCollectionListEmptyLayout, contactCollectionListEmptyTv,
          contactFrequentListEmptyLayout, rcEmptyTv, recyclerview);
    }
    // getResourceName turns the numeric id into its package, type and entry name, which reads more
    // clearly in the message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

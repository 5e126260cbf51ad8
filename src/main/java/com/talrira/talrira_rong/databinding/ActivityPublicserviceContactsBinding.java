/*
 * Binds a contacts screen layout whose root is a LinearLayout. The root holds two empty-state
 * layouts, a search view, an empty-state text and an expandable sticky-header list. Callers either
 * inflate the layout through one of the two inflate methods or pass an already inflated root to
 * bind. Both paths end in bind, which looks up every child view by id and then either returns a
 * binding holding them all or throws. The binding keeps no other state: the private constructor
 * sets its fields once and they never change.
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
import com.mivinia.call.widget.SearchView;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public final class ActivityPublicserviceContactsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires; it is the
   * same object as the view given to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactCollectionListEmptyLayout;

  @NonNull
  public final TextView contactCollectionListEmptyTv;

  @NonNull
  public final LinearLayout contactFrequentListEmptyLayout;

  @NonNull
  public final SearchView contactFrequentListSearch;

  @NonNull
  public final TextView rcEmptyTv;

  @NonNull
  public final ExpandableStickyListHeadersListView recyclerview;

  private ActivityPublicserviceContactsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactCollectionListEmptyLayout,
      @NonNull TextView contactCollectionListEmptyTv,
      @NonNull LinearLayout contactFrequentListEmptyLayout,
      @NonNull SearchView contactFrequentListSearch, @NonNull TextView rcEmptyTv,
      @NonNull ExpandableStickyListHeadersListView recyclerview) {
    this.rootView = rootView;
    this.contactCollectionListEmptyLayout = contactCollectionListEmptyLayout;
    this.contactCollectionListEmptyTv = contactCollectionListEmptyTv;
    this.contactFrequentListEmptyLayout = contactFrequentListEmptyLayout;
    this.contactFrequentListSearch = contactFrequentListSearch;
    this.rcEmptyTv = rcEmptyTv;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublicserviceContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicserviceContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so that the root itself is returned rather than the
    // parent; attaching is done by hand on the next line. When attachToParent is true, parent must
    // not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_publicservice_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublicserviceContactsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.contact_collection_list_empty_layout;
      // findViewById searches rootView and its descendants, so a lookup returns null only when no
      // view in the inflated tree carries the id.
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

      id = R.id.contact_frequent_list_search;
      SearchView contactFrequentListSearch = rootView.findViewById(id);
      if (contactFrequentListSearch == null) {
        break missingId;
      }

      id = R.id.rc_empty_tv;
      TextView rcEmptyTv = rootView.findViewById(id);
      if (rcEmptyTv == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      ExpandableStickyListHeadersListView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after all six lookups have succeeded.
      return new ActivityPublicserviceContactsBinding((LinearLayout) rootView,
          contactCollectionListEmptyLayout, contactCollectionListEmptyTv,
          contactFrequentListEmptyLayout, contactFrequentListSearch, rcEmptyTv, recyclerview);
    }
    // Turns the last id tried into its resource name. For example, if only the list is missing,
    // the name ends in id/recyclerview, so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

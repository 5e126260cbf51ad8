/*
 * Holds typed references to the four required child views of the search screen layout so callers
 * can use them without looking them up again. The inflate overloads build the view tree and pass
 * it to bind, which finds each child by ID in a fixed order and either builds the binding or
 * throws an exception that names the first ID it could not find. Every field is final and set once
 * in the private constructor, so a binding always matches the tree it was bound to.
 */
package com.talrira.feature.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.appstore.R;
import com.tonicarto.widget.stickygridheaders.StickyListHeadersListView;

public final class AppstoreSearchActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout appstoreActionbarSpace;

  @NonNull
  public final StickyListHeadersListView appstoreHomeList;

  @NonNull
  public final LinearLayout appstoreSearchBtn;

  @NonNull
  public final TextView workAppSearchCancel;

  private AppstoreSearchActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout appstoreActionbarSpace,
      @NonNull StickyListHeadersListView appstoreHomeList,
      @NonNull LinearLayout appstoreSearchBtn, @NonNull TextView workAppSearchCancel) {
    this.rootView = rootView;
    this.appstoreActionbarSpace = appstoreActionbarSpace;
    this.appstoreHomeList = appstoreHomeList;
    this.appstoreSearchBtn = appstoreSearchBtn;
    this.workAppSearchCancel = workAppSearchCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppstoreSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppstoreSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater take layout parameters from the
    // parent without adding the root to it. Adding is done below, and it happens before bind runs.
    View root = inflater.inflate(R.layout.appstore_search_activity, parent, false);
    // A true attachToParent needs a non-null parent. The one-argument overload passes null
    // together with false, so it never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppstoreSearchActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before it searches, so breaking out of this labeled block
    // leaves id holding the ID that was not found. For example, if appstore_home_list is absent,
    // the search stops there and the message names that ID; appstore_search_btn is never checked.
    missingId: {
      id = R.id.appstore_actionbar_space;
      RelativeLayout appstoreActionbarSpace = rootView.findViewById(id);
      if (appstoreActionbarSpace == null) {
        break missingId;
      }

      id = R.id.appstore_home_list;
      StickyListHeadersListView appstoreHomeList = rootView.findViewById(id);
      if (appstoreHomeList == null) {
        break missingId;
      }

      id = R.id.appstore_search_btn;
      LinearLayout appstoreSearchBtn = rootView.findViewById(id);
      if (appstoreSearchBtn == null) {
        break missingId;
      }

      id = R.id.work_app_search_cancel;
      TextView workAppSearchCancel = rootView.findViewById(id);
      if (workAppSearchCancel == null) {
        break missingId;
      }

      // The cast expects the bound root to be a LinearLayout. Any other root type fails here with
      // ClassCastException, not with the missing-ID error.
      return new AppstoreSearchActivityBinding((LinearLayout) rootView, appstoreActionbarSpace,
          appstoreHomeList, appstoreSearchBtn, workAppSearchCancel);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

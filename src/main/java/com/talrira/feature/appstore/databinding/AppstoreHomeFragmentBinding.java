/*
 * Binds the app store home screen: a LinearLayout root containing a SwipeRefreshLayout, a
 * StickyListHeadersListView, a LinearLayout used as a search entry and a cancel TextView. inflate
 * loads the layout and optionally attaches it, then bind resolves the four ids in a fixed order
 * and builds the binding only when all are found. The refresh layout and the list are separate
 * fields, and this class sets no listener or adapter on either.
 */
package com.talrira.feature.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.appstore.R;
import com.tonicarto.widget.stickygridheaders.StickyListHeadersListView;

public final class AppstoreHomeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StickyListHeadersListView appstoreHomeList;

  /**
   * Its refresh listener and spinner state are left to code that uses this binding.
   */
  @NonNull
  public final SwipeRefreshLayout appstoreHomeRefresh;

  /**
   * Declared as LinearLayout, so a Button under this id would fail the cast in bind.
   */
  @NonNull
  public final LinearLayout appstoreSearchBtn;

  @NonNull
  public final TextView workAppSearchCancel;

  private AppstoreHomeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull StickyListHeadersListView appstoreHomeList,
      @NonNull SwipeRefreshLayout appstoreHomeRefresh, @NonNull LinearLayout appstoreSearchBtn,
      @NonNull TextView workAppSearchCancel) {
    this.rootView = rootView;
    this.appstoreHomeList = appstoreHomeList;
    this.appstoreHomeRefresh = appstoreHomeRefresh;
    this.appstoreSearchBtn = appstoreSearchBtn;
    this.workAppSearchCancel = workAppSearchCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppstoreHomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppstoreHomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appstore_home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppstoreHomeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appstore_home_list;
      StickyListHeadersListView appstoreHomeList = rootView.findViewById(id);
      if (appstoreHomeList == null) {
        break missingId;
      }

      id = R.id.appstore_home_refresh;
      SwipeRefreshLayout appstoreHomeRefresh = rootView.findViewById(id);
      if (appstoreHomeRefresh == null) {
        break missingId;
      }

      id = R.id.appstore_search_btn;
      LinearLayout appstoreSearchBtn = rootView.findViewById(id);
      if (appstoreSearchBtn == null) {
        break missingId;
      }

      // The search screen binding uses the same id name; findViewById only searches this root's
      // tree, so the two never collide.
      id = R.id.work_app_search_cancel;
      TextView workAppSearchCancel = rootView.findViewById(id);
      if (workAppSearchCancel == null) {
        break missingId;
      }

      return new AppstoreHomeFragmentBinding((LinearLayout) rootView, appstoreHomeList,
          appstoreHomeRefresh, appstoreSearchBtn, workAppSearchCancel);
    }
    // Example: a layout without appstore_home_refresh passes the list lookup, stops here, and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

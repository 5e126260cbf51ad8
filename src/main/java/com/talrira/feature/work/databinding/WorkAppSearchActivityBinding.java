/*
 * Binds the children of the work_app_search_activity layout to typed final fields, so callers
 * reach each view without their own lookups. Both inflate overloads end in bind. bind checks every
 * required child in a fixed order and either builds the instance or throws, naming the first ID it
 * could not find. The layout root must be a LinearLayout, and the workAppSearchLayout field also
 * refers to it. An instance holds only view references and keeps no other state.
 */
package com.talrira.feature.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrira.feature.work.R;
import com.calmelor.widget.stickygridheaders.StickyListHeadersListView;

public final class WorkAppSearchActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchHeader;

  /**
   * Holds what WorkIncludeSearchbarBinding.bind returned for the view with ID
   * search_header_include, not that view itself.
   */
  @NonNull
  public final WorkIncludeSearchbarBinding searchHeaderInclude;

  @NonNull
  public final LinearLayout workAppSearchApp;

  @NonNull
  public final ImageView workAppSearchApplication;

  @NonNull
  public final ImageView workAppSearchContact;

  @NonNull
  public final ImageView workAppSearchGroup;

  @NonNull
  public final LinearLayout workAppSearchGroupContainer;

  /**
   * bind assigns the root view itself here, so this is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout workAppSearchLayout;

  @NonNull
  public final StickyListHeadersListView workAppSearchResult;

  @NonNull
  public final LinearLayout workSearchNoRes;

  @NonNull
  public final LinearLayout workSearchResBefore;

  private WorkAppSearchActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchHeader, @NonNull WorkIncludeSearchbarBinding searchHeaderInclude,
      @NonNull LinearLayout workAppSearchApp, @NonNull ImageView workAppSearchApplication,
      @NonNull ImageView workAppSearchContact, @NonNull ImageView workAppSearchGroup,
      @NonNull LinearLayout workAppSearchGroupContainer,
      @NonNull LinearLayout workAppSearchLayout,
      @NonNull StickyListHeadersListView workAppSearchResult,
      @NonNull LinearLayout workSearchNoRes, @NonNull LinearLayout workSearchResBefore) {
    this.rootView = rootView;
    this.searchHeader = searchHeader;
    this.searchHeaderInclude = searchHeaderInclude;
    this.workAppSearchApp = workAppSearchApp;
    this.workAppSearchApplication = workAppSearchApplication;
    this.workAppSearchContact = workAppSearchContact;
    this.workAppSearchGroup = workAppSearchGroup;
    this.workAppSearchGroupContainer = workAppSearchGroupContainer;
    this.workAppSearchLayout = workAppSearchLayout;
    this.workAppSearchResult = workAppSearchResult;
    this.workSearchNoRes = workSearchNoRes;
    this.workSearchResBefore = workSearchResBefore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkAppSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkAppSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so LayoutInflater can still derive layout params from
    // parent without adding the view. The add is done below, and only when asked.
    View root = inflater.inflate(R.layout.work_app_search_activity, parent, false);
    // A true attachToParent needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add, so a missing child still throws even though the view is already
    // inside parent.
    return WorkAppSearchActivityBinding.bind(root);
  }

  /**
   * The casts below throw ClassCastException unless rootView is a LinearLayout.
   * ViewBindings.findChildViewById searches the views below rootView, never rootView itself.
   */
  @NonNull
  public static WorkAppSearchActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Each step stores id before its lookup, so a break leaves id holding exactly the ID that was
    // not found. When every lookup succeeds, the method returns inside the block and never reaches
    // the throw.
    missingId: {
      id = R.id.search_header;
      LinearLayout searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      id = R.id.search_header_include;
      View searchHeaderInclude = ViewBindings.findChildViewById(rootView, id);
      if (searchHeaderInclude == null) {
        break missingId;
      }
      // This is bound right after its null check. An exception from that bind leaves this method
      // before the later lookups run.
      WorkIncludeSearchbarBinding binding_searchHeaderInclude = WorkIncludeSearchbarBinding.bind(searchHeaderInclude);

      id = R.id.work_app_search_app;
      LinearLayout workAppSearchApp = ViewBindings.findChildViewById(rootView, id);
      if (workAppSearchApp == null) {
        break missingId;
      }

      id = R.id.work_app_search_application;
      ImageView workAppSearchApplication = ViewBindings.findChildViewById(rootView, id);
      if (workAppSearchApplication == null) {
        break missingId;
      }

      id = R.id.work_app_search_contact;
      ImageView workAppSearchContact = ViewBindings.findChildViewById(rootView, id);
      if (workAppSearchContact == null) {
        break missingId;
      }

      id = R.id.work_app_search_group;
      ImageView workAppSearchGroup = ViewBindings.findChildViewById(rootView, id);
      if (workAppSearchGroup == null) {
        break missingId;
      }

      id = R.id.work_app_search_group_container;
      LinearLayout workAppSearchGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (workAppSearchGroupContainer == null) {
        break missingId;
      }

      // There is no lookup here because this field names the root itself, which findChildViewById
      // would not match.
      LinearLayout workAppSearchLayout = (LinearLayout) rootView;

      id = R.id.work_app_search_result;
      StickyListHeadersListView workAppSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (workAppSearchResult == null) {
        break missingId;
      }

      id = R.id.work_search_no_res;
      LinearLayout workSearchNoRes = ViewBindings.findChildViewById(rootView, id);
      if (workSearchNoRes == null) {
        break missingId;
      }

      id = R.id.work_search_res_before;
      LinearLayout workSearchResBefore = ViewBindings.findChildViewById(rootView, id);
      if (workSearchResBefore == null) {
        break missingId;
      }

      return new WorkAppSearchActivityBinding((LinearLayout) rootView, searchHeader,
          binding_searchHeaderInclude, workAppSearchApp, workAppSearchApplication,
          workAppSearchContact, workAppSearchGroup, workAppSearchGroupContainer,
          workAppSearchLayout, workAppSearchResult, workSearchNoRes, workSearchResBefore);
    }
    // getResourceName turns the integer ID into its full resource name. For example, a missing
    // work_search_no_res is reported as a name ending in id/work_search_no_res rather than as a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

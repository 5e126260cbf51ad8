/*
 * Binds the five required children of the work_app_search_list_activity layout, whose root must be
 * a LinearLayout, to typed final fields. Both inflate overloads lead into bind. bind checks the
 * children in field order and throws on the first missing one, so a returned instance never has a
 * null field. Unlike WorkAppSearchActivityBinding, it has no nested binding and no field that
 * refers to the root.
 */
package com.talrira.feature.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrira.feature.work.R;
import com.calmelor.widget.stickygridheaders.StickyListHeadersListView;

public final class WorkAppSearchListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchHeader;

  @NonNull
  public final TextView workAppSearchCancel;

  @NonNull
  public final StickyListHeadersListView workAppSearchResult;

  /**
   * Typed as EditText, so if the view with this ID is not an EditText, the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final EditText workCtlSearchResText;

  @NonNull
  public final LinearLayout workSearchNoRes;

  private WorkAppSearchListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchHeader, @NonNull TextView workAppSearchCancel,
      @NonNull StickyListHeadersListView workAppSearchResult,
      @NonNull EditText workCtlSearchResText, @NonNull LinearLayout workSearchNoRes) {
    this.rootView = rootView;
    this.searchHeader = searchHeader;
    this.workAppSearchCancel = workAppSearchCancel;
    this.workAppSearchResult = workAppSearchResult;
    this.workCtlSearchResText = workCtlSearchResText;
    this.workSearchNoRes = workSearchNoRes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkAppSearchListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached, and no parent supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkAppSearchListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets layout params come from parent, while this method
    // decides whether to add the view.
    View root = inflater.inflate(R.layout.work_app_search_list_activity, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return WorkAppSearchListActivityBinding.bind(root);
  }

  @NonNull
  public static WorkAppSearchListActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id is updated before each lookup, so after a break it names the view that was not found. The
    // checks run in the same order as the fields are declared.
    missingId: {
      id = R.id.search_header;
      LinearLayout searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      id = R.id.work_app_search_cancel;
      TextView workAppSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (workAppSearchCancel == null) {
        break missingId;
      }

      id = R.id.work_app_search_result;
      StickyListHeadersListView workAppSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (workAppSearchResult == null) {
        break missingId;
      }

      id = R.id.work_ctl_search_res_text;
      EditText workCtlSearchResText = ViewBindings.findChildViewById(rootView, id);
      if (workCtlSearchResText == null) {
        break missingId;
      }

      id = R.id.work_search_no_res;
      LinearLayout workSearchNoRes = ViewBindings.findChildViewById(rootView, id);
      if (workSearchNoRes == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed, and the cast needs a LinearLayout root.
      return new WorkAppSearchListActivityBinding((LinearLayout) rootView, searchHeader,
          workAppSearchCancel, workAppSearchResult, workCtlSearchResText, workSearchNoRes);
    }
    // Converts the integer ID to its resource name so the message is readable. getResourceName
    // throws Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

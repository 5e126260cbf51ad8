/*
 * Binds the work_app_search_item_more layout, whose LinearLayout root holds one required text view
 * with ID search_res_app_name. inflate builds the views, and bind wraps them or throws if that
 * view is absent.
 */
package com.talrira.feature.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrira.feature.work.R;

public final class WorkAppSearchItemMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchResAppName;

  private WorkAppSearchItemMoreBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchResAppName) {
    this.rootView = rootView;
    this.searchResAppName = searchResAppName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkAppSearchItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkAppSearchItemMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation. A true attachToParent adds the root afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.work_app_search_item_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return WorkAppSearchItemMoreBinding.bind(root);
  }

  @NonNull
  public static WorkAppSearchItemMoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // With only one child, a break here always means search_res_app_name is absent, and that is
    // the name reported below.
    missingId: {
      id = R.id.search_res_app_name;
      TextView searchResAppName = ViewBindings.findChildViewById(rootView, id);
      if (searchResAppName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new WorkAppSearchItemMoreBinding((LinearLayout) rootView, searchResAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the work_app_search_item layout, a LinearLayout root holding one image and three text
 * views, to typed fields. inflate creates the hierarchy and passes its root to bind. Only bind
 * checks the four children, and it throws if any of them is absent.
 */
package com.talrira.feature.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrira.feature.work.R;

public final class WorkAppSearchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView searchAppIcon;

  @NonNull
  public final TextView searchResAppName;

  @NonNull
  public final TextView searchResAppVersion;

  @NonNull
  public final TextView show;

  /**
   * Private, and bind is its only caller, so each view has already been checked for null.
   */
  private WorkAppSearchItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView searchAppIcon, @NonNull TextView searchResAppName,
      @NonNull TextView searchResAppVersion, @NonNull TextView show) {
    this.rootView = rootView;
    this.searchAppIcon = searchAppIcon;
    this.searchResAppName = searchResAppName;
    this.searchResAppVersion = searchResAppVersion;
    this.show = show;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkAppSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkAppSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach false even when attachToParent is true. The add below is
    // therefore the only attach, and parent must then be non-null.
    View root = inflater.inflate(R.layout.work_app_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a child is missing, bind throws after the root has already been added to parent.
    return WorkAppSearchItemBinding.bind(root);
  }

  @NonNull
  public static WorkAppSearchItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Checks search_app_icon, search_res_app_name, search_res_app_version and show in that order,
    // so if two are missing the earlier one is reported.
    missingId: {
      id = R.id.search_app_icon;
      ImageView searchAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchAppIcon == null) {
        break missingId;
      }

      id = R.id.search_res_app_name;
      TextView searchResAppName = ViewBindings.findChildViewById(rootView, id);
      if (searchResAppName == null) {
        break missingId;
      }

      id = R.id.search_res_app_version;
      TextView searchResAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (searchResAppVersion == null) {
        break missingId;
      }

      id = R.id.show;
      TextView show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new WorkAppSearchItemBinding((LinearLayout) rootView, searchAppIcon, searchResAppName,
          searchResAppVersion, show);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

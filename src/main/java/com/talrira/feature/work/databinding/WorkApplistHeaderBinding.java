/*
 * Binds the work_applist_header layout, a LinearLayout root with a header text view and a second
 * view with ID work_app_group_space, to typed fields. inflate creates the views, and bind checks
 * both children before building the instance.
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

public final class WorkApplistHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  /**
   * Declared as a plain View, so a view of any type carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View workAppGroupSpace;

  private WorkApplistHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
      @NonNull View workAppGroupSpace) {
    this.rootView = rootView;
    this.header = header;
    this.workAppGroupSpace = workAppGroupSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkApplistHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkApplistHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here. When attachToParent is true, the root is added to parent below, before
    // bind runs, so parent must be non-null.
    View root = inflater.inflate(R.layout.work_applist_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return WorkApplistHeaderBinding.bind(root);
  }

  @NonNull
  public static WorkApplistHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // header is checked first, so if both children are missing the message names header.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.work_app_group_space;
      View workAppGroupSpace = ViewBindings.findChildViewById(rootView, id);
      if (workAppGroupSpace == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new WorkApplistHeaderBinding((LinearLayout) rootView, header, workAppGroupSpace);
    }
    // Turns the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

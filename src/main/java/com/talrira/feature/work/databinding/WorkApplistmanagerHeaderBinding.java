/*
 * Binds the work_applistmanager_header layout to typed fields. Its shape and IDs match
 * WorkApplistHeaderBinding, but it inflates a different layout resource. bind checks only IDs, so
 * it accepts any LinearLayout root that contains both. bind checks header, then
 * work_app_group_space, and throws on the first one that is missing.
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

public final class WorkApplistmanagerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  /**
   * A plain View type, so the lookup accepts any view with this ID.
   */
  @NonNull
  public final View workAppGroupSpace;

  private WorkApplistmanagerHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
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
  public static WorkApplistmanagerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkApplistmanagerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached. Attaching happens in the next step and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.work_applistmanager_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return WorkApplistmanagerHeaderBinding.bind(root);
  }

  @NonNull
  public static WorkApplistmanagerHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that failed.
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

      // The cast requires a LinearLayout root.
      return new WorkApplistmanagerHeaderBinding((LinearLayout) rootView, header, workAppGroupSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException message carries the resource name, not the integer ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the work_search_item_header layout: a LinearLayout root with a header TextView and a plain
 * View under search_app_group_space. bind checks header first and then the space view, and throws
 * on the first missing id. Both inflate methods end in bind.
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

public final class WorkSearchItemHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  /**
   * Typed as plain View, so any view class under this id passes the lookup.
   */
  @NonNull
  public final View searchAppGroupSpace;

  private WorkSearchItemHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
      @NonNull View searchAppGroupSpace) {
    this.rootView = rootView;
    this.header = header;
    this.searchAppGroupSpace = searchAppGroupSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkSearchItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkSearchItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the layout's LinearLayout root comes back for bind. Attaching
    // happens through addView below, which throws when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.work_search_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkSearchItemHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.search_app_group_space;
      View searchAppGroupSpace = ViewBindings.findChildViewById(rootView, id);
      if (searchAppGroupSpace == null) {
        break missingId;
      }

      // Both lookups succeeded by this point. Only the cast of the root to LinearLayout can still
      // fail.
      return new WorkSearchItemHeaderBinding((LinearLayout) rootView, header, searchAppGroupSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

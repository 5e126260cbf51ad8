/*
 * Binds the sort_type_layout layout: a LinearLayout root and two TextViews, sort_name and
 * sort_time, exposed as public final fields. bind resolves sort_name first and sort_time second,
 * and builds the binding only when both exist. inflate creates the tree, attaches it to parent on
 * request and passes the inflated root to bind.
 */
package com.talrira.feature.filemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.filemanager.R;

public final class SortTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sortName;

  @NonNull
  public final TextView sortTime;

  private SortTypeLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView sortName,
      @NonNull TextView sortTime) {
    this.rootView = rootView;
    this.sortName = sortName;
    this.sortTime = sortTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation even though attachToRoot is false; with
    // attachToParent true and parent null, addView below throws.
    View root = inflater.inflate(R.layout.sort_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortTypeLayoutBinding bind(@NonNull View rootView) {
    // id holds the view id last looked up, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.sort_name;
      TextView sortName = rootView.findViewById(id);
      if (sortName == null) {
        break missingId;
      }

      id = R.id.sort_time;
      TextView sortTime = rootView.findViewById(id);
      if (sortTime == null) {
        break missingId;
      }

      return new SortTypeLayoutBinding((LinearLayout) rootView, sortName, sortTime);
    }
    // If sort_name is absent the message names sort_name even when sort_time is absent too, since
    // lookup stops at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

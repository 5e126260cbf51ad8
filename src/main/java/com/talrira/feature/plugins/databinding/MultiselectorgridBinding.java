/*
 * Binds the multiselectorgrid layout, a LinearLayout root holding a GridView and a FrameLayout
 * title bar. inflate creates the tree and calls bind, which looks up both children by id and
 * throws a NullPointerException naming the first one missing, so a built binding never holds a
 * null view.
 */
package com.talrira.feature.plugins.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.plugins.R;

public final class MultiselectorgridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final FrameLayout titleBar;

  private MultiselectorgridBinding(@NonNull LinearLayout rootView, @NonNull GridView gridview,
      @NonNull FrameLayout titleBar) {
    this.rootView = rootView;
    this.gridview = gridview;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiselectorgridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiselectorgridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root that parent's layout params; the
    // attach is done below only when asked.
    View root = inflater.inflate(R.layout.multiselectorgrid, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent is not allowed, since addView is called on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiselectorgridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // gridview is searched first, so when both children are absent the error names gridview.
      id = R.id.gridview;
      GridView gridview = rootView.findViewById(id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The view found under title_bar must be a FrameLayout or a subclass; any other type throws
      // a ClassCastException here.
      FrameLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast only at this point, after both lookups have passed.
      return new MultiselectorgridBinding((LinearLayout) rootView, gridview, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the date_item layout, a LinearLayout root holding an arrow ImageView and a date_type
 * TextView, to final fields. inflate builds the tree without attaching it and passes it to bind,
 * which checks both children and either returns the binding or throws NullPointerException naming
 * the missing id.
 */
package com.talrira.feature.filemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.filemanager.R;

public final class DateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout dateItemLayout;

  @NonNull
  public final TextView dateType;

  private DateItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull LinearLayout dateItemLayout, @NonNull TextView dateType) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.dateItemLayout = dateItemLayout;
    this.dateType = dateType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the root is added by addView after inflation, so parent must then
   * be non-null.
   */
  @NonNull
  public static DateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      // No lookup is needed because dateItemLayout is the root itself, so it equals getRoot. A
      // root that is not a LinearLayout throws ClassCastException here, before date_type is
      // searched.
      LinearLayout dateItemLayout = (LinearLayout) rootView;

      id = R.id.date_type;
      TextView dateType = rootView.findViewById(id);
      if (dateType == null) {
        break missingId;
      }

      return new DateItemBinding((LinearLayout) rootView, arrow, dateItemLayout, dateType);
    }
    // Reached only by a break, with id set to arrow or date_type, whichever was found missing
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

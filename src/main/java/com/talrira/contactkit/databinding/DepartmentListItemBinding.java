/*
 * Binds the department_list_item layout, which has two images and two texts under a LinearLayout
 * root. inflate creates the tree and hands its root to bind. bind resolves the four children in a
 * fixed order, throwing on the first missing ID, and builds an immutable holder.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

public final class DepartmentListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addShortcut;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView des;

  @NonNull
  public final TextView name;

  private DepartmentListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addShortcut, @NonNull ImageView arrow, @NonNull TextView des,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.addShortcut = addShortcut;
    this.arrow = arrow;
    this.des = des;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepartmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form passes a null parent and false, so the inflated view gets no parent layout
    // params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepartmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.department_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepartmentListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets all four lookups share one error path; breaking out skips the
    // constructor and lands on the throw with id still naming the failed lookup.
    missingId: {
      id = R.id.add_shortcut;
      // Both add_shortcut and arrow must be ImageViews; any other view type with these IDs makes
      // the cast throw ClassCastException instead of the missing-view error.
      ImageView addShortcut = (ImageView) rootView.findViewById(id);
      if (addShortcut == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = (ImageView) rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.des;
      TextView des = (TextView) rootView.findViewById(id);
      if (des == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new DepartmentListItemBinding((LinearLayout) rootView, addShortcut, arrow, des, name);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message reads as
    // the view's declared ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

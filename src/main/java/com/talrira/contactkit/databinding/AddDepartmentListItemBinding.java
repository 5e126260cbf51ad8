/*
 * Binds the department list item layout. inflate builds R.layout.add_department_list_item and
 * hands its root to bind, which finds check, des and name under that root and returns them in one
 * object with the LinearLayout root. A missing id ends in a NullPointerException that names it, so
 * any binding returned has all three views.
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

public final class AddDepartmentListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView des;

  @NonNull
  public final TextView name;

  private AddDepartmentListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView check,
      @NonNull TextView des, @NonNull TextView name) {
    this.rootView = rootView;
    this.check = check;
    this.des = des;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddDepartmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The root is inflated with attachToRoot
   * false and then added to parent with addView.
   */
  @NonNull
  public static AddDepartmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_department_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDepartmentListItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in the order check, des, name, so the first one absent in that order is the one
    // reported. The root must itself be a LinearLayout for the cast at the end to succeed.
    missingId: {
      id = R.id.check;
      ImageView check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.des;
      TextView des = rootView.findViewById(id);
      if (des == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new AddDepartmentListItemBinding((LinearLayout) rootView, check, des, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

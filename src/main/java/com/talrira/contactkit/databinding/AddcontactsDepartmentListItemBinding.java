/*
 * Binds the contacts department list item layout: two images, add_shortcut and arrow, and two text
 * views, des and name, under a LinearLayout root. inflate builds
 * R.layout.addcontacts_department_list_item and hands the root to bind. bind resolves each id in
 * turn and builds the binding only when all four exist; otherwise it throws a NullPointerException
 * with the resource name of the missing id.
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

public final class AddcontactsDepartmentListItemBinding implements ViewBinding {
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

  private AddcontactsDepartmentListItemBinding(@NonNull LinearLayout rootView,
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
  public static AddcontactsDepartmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent for layout parameters but never attaches the view. Attaching happens
   * through addView only when attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static AddcontactsDepartmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.addcontacts_department_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddcontactsDepartmentListItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id kept for the error message.
    int id;
    // Checks add_shortcut first and name last, and the earliest missing id in that order is the
    // one reported. The final cast needs the root to be a LinearLayout.
    missingId: {
      id = R.id.add_shortcut;
      ImageView addShortcut = rootView.findViewById(id);
      if (addShortcut == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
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

      return new AddcontactsDepartmentListItemBinding((LinearLayout) rootView, addShortcut, arrow,
          des, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

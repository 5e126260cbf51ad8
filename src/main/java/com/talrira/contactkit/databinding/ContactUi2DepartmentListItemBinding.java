/*
 * Binds the four required children of the contact_ui2_department_list_item layout, two images and
 * two text views, to public final fields for typed access. Both inflate overloads end in bind,
 * which resolves every child by ID under the root and fails fast on the first one missing. The
 * root must be a LinearLayout, since bind casts it without checking.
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

public final class ContactUi2DepartmentListItemBinding implements ViewBinding {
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

  private ContactUi2DepartmentListItemBinding(@NonNull LinearLayout rootView,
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
  public static ContactUi2DepartmentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the root are not turned into layout params
    // until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUi2DepartmentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_ui2_department_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUi2DepartmentListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a lookup returns null and the block is left,
    // id still names the view that failed. The lookup order add_shortcut, arrow, des, name decides
    // which one is reported when several are missing.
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

      return new ContactUi2DepartmentListItemBinding((LinearLayout) rootView, addShortcut, arrow,
          des, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

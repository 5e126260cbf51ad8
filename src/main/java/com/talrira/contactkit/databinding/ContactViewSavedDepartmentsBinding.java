/*
 * Wraps the contact_view_saved_departments layout, which the binding exposes only through its
 * LinearLayout root, with no child fields. inflate builds the tree, and bind simply checks and
 * casts the root.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

public final class ContactViewSavedDepartmentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ContactViewSavedDepartmentsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactViewSavedDepartmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactViewSavedDepartmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_view_saved_departments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactViewSavedDepartmentsBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing ID to report, so the only checks are this explicit
    // null test and the cast below. The null test names the parameter in its message, and the cast
    // throws ClassCastException for a root that is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContactViewSavedDepartmentsBinding((LinearLayout) rootView);
  }
}

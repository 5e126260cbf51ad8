/*
 * Wraps the dialogchangeview layout, exposing three EditTexts (newPassword, newPassword2,
 * oldPassword) under a LinearLayout root. Both inflate overloads lead to bind. bind verifies each
 * field exists in order before building the object, so a built instance never holds a null field.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;

public final class DialogchangeviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText newPassword;

  @NonNull
  public final EditText newPassword2;

  @NonNull
  public final EditText oldPassword;

  private DialogchangeviewBinding(@NonNull LinearLayout rootView, @NonNull EditText newPassword,
      @NonNull EditText newPassword2, @NonNull EditText oldPassword) {
    this.rootView = rootView;
    this.newPassword = newPassword;
    this.newPassword2 = newPassword2;
    this.oldPassword = oldPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument overload with no parent, leaving the root detached and without
   * container layout params.
   */
  @NonNull
  public static DialogchangeviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so parent only supplies layout params. The root is added
   * here when attachToParent is true, and that requires a non-null parent.
   */
  @NonNull
  public static DialogchangeviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialogchangeview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks new_password, then new_password2, then old_password. If only old_password is missing,
   * the first two are found and dropped, and the exception names old_password.
   */
  @NonNull
  public static DialogchangeviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.new_password;
      EditText newPassword = rootView.findViewById(id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.new_password2;
      EditText newPassword2 = rootView.findViewById(id);
      if (newPassword2 == null) {
        break missingId;
      }

      id = R.id.old_password;
      EditText oldPassword = rootView.findViewById(id);
      if (oldPassword == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new DialogchangeviewBinding((LinearLayout) rootView, newPassword, newPassword2,
          oldPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

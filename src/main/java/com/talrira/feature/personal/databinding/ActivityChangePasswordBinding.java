/*
 * Binds the five views of layout activity_change_password (a TextView, three EditTextField inputs
 * and a Button) to final fields. bind finds each by ID in order and throws NullPointerException
 * naming the first it cannot find. Otherwise it builds the instance that the inflate overloads
 * return.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;
import com.optimus.edittextfield.EditTextField;

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changePasswordMarked;

  /**
   * confirmPassword, newPassword and oldPassword share a type, so the constructor call must keep
   * their order or two fields silently hold each other's views.
   */
  @NonNull
  public final EditTextField confirmPassword;

  @NonNull
  public final EditTextField newPassword;

  @NonNull
  public final EditTextField oldPassword;

  @NonNull
  public final Button submit;

  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changePasswordMarked, @NonNull EditTextField confirmPassword,
      @NonNull EditTextField newPassword, @NonNull EditTextField oldPassword,
      @NonNull Button submit) {
    this.rootView = rootView;
    this.changePasswordMarked = changePasswordMarked;
    this.confirmPassword = confirmPassword;
    this.newPassword = newPassword;
    this.oldPassword = oldPassword;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so bind receives the layout root; addView then
    // attaches it and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // Suppose change_password_marked, confirm_password and new_password are found but old_password
    // is not. The break leaves id as R.id.old_password, and submit is never looked up.
    missingId: {
      id = R.id.change_password_marked;
      TextView changePasswordMarked = rootView.findViewById(id);
      if (changePasswordMarked == null) {
        break missingId;
      }

      id = R.id.confirm_password;
      EditTextField confirmPassword = rootView.findViewById(id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.new_password;
      EditTextField newPassword = rootView.findViewById(id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.old_password;
      EditTextField oldPassword = rootView.findViewById(id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      return new ActivityChangePasswordBinding((LinearLayout) rootView, changePasswordMarked,
          confirmPassword, newPassword, oldPassword, submit);
    }
    // This point is reached only through a break, so id names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

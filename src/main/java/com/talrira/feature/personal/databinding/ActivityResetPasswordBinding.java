/*
 * Gives typed access to the views of the activity_reset_password layout: a text label, two
 * EditTextField inputs and a submit button. inflate builds the tree and delegates to bind. bind
 * resolves each view by id and throws a NullPointerException naming the first missing one, so
 * every field of a returned binding is set.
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

public final class ActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changePasswordMarked;

  @NonNull
  public final EditTextField confirmPassword;

  @NonNull
  public final EditTextField newPassword;

  @NonNull
  public final Button submit;

  private ActivityResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changePasswordMarked, @NonNull EditTextField confirmPassword,
      @NonNull EditTextField newPassword, @NonNull Button submit) {
    this.rootView = rootView;
    this.changePasswordMarked = changePasswordMarked;
    this.confirmPassword = confirmPassword;
    this.newPassword = newPassword;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so it is added to parent only when asked. Passing
    // parent still gives the root layout params from it.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // Ids are checked in the order below. If both confirm_password and new_password are missing,
      // only confirm_password is reported, because the first failed lookup ends the block.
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

      id = R.id.submit;
      Button submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityResetPasswordBinding((LinearLayout) rootView, changePasswordMarked,
          confirmPassword, newPassword, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

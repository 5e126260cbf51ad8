/*
 * Holds typed references to the three EditTextField inputs and two buttons of the
 * activity_findback_password layout, whose root is a LinearLayout. inflate builds the tree and
 * passes it to bind, and bind can also be called on a tree that already exists. Lookups run
 * through code, code_btn, name, phone and submit in that order. Any miss ends with a
 * NullPointerException naming the first absent id, so a constructed binding never holds a null
 * field.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;
import com.optimus.edittextfield.EditTextField;

public final class ActivityFindbackPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextField code;

  @NonNull
  public final Button codeBtn;

  @NonNull
  public final EditTextField name;

  @NonNull
  public final EditTextField phone;

  @NonNull
  public final Button submit;

  private ActivityFindbackPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextField code, @NonNull Button codeBtn, @NonNull EditTextField name,
      @NonNull EditTextField phone, @NonNull Button submit) {
    this.rootView = rootView;
    this.code = code;
    this.codeBtn = codeBtn;
    this.name = name;
    this.phone = phone;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindbackPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no container to build params from, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindbackPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here and the explicit addView below does the attaching, so a true
    // attachToParent with a null parent fails at that call.
    View root = inflater.inflate(R.layout.activity_findback_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindbackPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if both code and phone are missing, id still holds R.id.code when the block is
      // left, so the message names code.
      id = R.id.code;
      EditTextField code = rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.code_btn;
      Button codeBtn = rootView.findViewById(id);
      if (codeBtn == null) {
        break missingId;
      }

      id = R.id.name;
      EditTextField name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      EditTextField phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      return new ActivityFindbackPasswordBinding((LinearLayout) rootView, code, codeBtn, name,
          phone, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

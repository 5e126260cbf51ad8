/*
 * Gives typed access to the views of the activity_second_check layout: phone and code
 * EditTextField inputs plus code and submit buttons. inflate creates the tree and delegates to
 * bind. bind looks up each view by id and throws a NullPointerException naming the first missing
 * id rather than return a partial binding.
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

public final class ActivitySecondCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextField code;

  @NonNull
  public final Button codeBtn;

  @NonNull
  public final EditTextField phone;

  @NonNull
  public final Button submit;

  private ActivitySecondCheckBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextField code, @NonNull Button codeBtn, @NonNull EditTextField phone,
      @NonNull Button submit) {
    this.rootView = rootView;
    this.code = code;
    this.codeBtn = codeBtn;
    this.phone = phone;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecondCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form with no parent, so the root is neither attached nor given layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecondCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_second_check, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; a null parent here throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecondCheckBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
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

      return new ActivitySecondCheckBinding((LinearLayout) rootView, code, codeBtn, phone,
          submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the full resource name, so a layout lacking code_btn
    // reports that name rather than the bare integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

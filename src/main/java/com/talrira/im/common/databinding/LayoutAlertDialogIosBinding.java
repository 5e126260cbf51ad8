/*
 * Wraps the layout_alert_dialog_ios layout, exposing a confirm Button and a message TextView under
 * a RelativeLayout root. Both inflate overloads end in bind. bind verifies both children before
 * building the object and otherwise throws naming the first missing one.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;

public final class LayoutAlertDialogIosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView message;

  private LayoutAlertDialogIosBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConfirm,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.message = message;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given container layout
   * params.
   */
  @NonNull
  public static LayoutAlertDialogIosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater does not attach. The root is added to parent here only if attachToParent is true,
   * which requires parent to be non-null.
   */
  @NonNull
  public static LayoutAlertDialogIosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_alert_dialog_ios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches btn_confirm before message. A missing confirm button is reported even when message is
   * also absent, because the search stops at the first failure.
   */
  @NonNull
  public static LayoutAlertDialogIosBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, unlike the LinearLayout roots of most sibling bindings.
      // Any other root type throws ClassCastException here.
      return new LayoutAlertDialogIosBinding((RelativeLayout) rootView, btnConfirm, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

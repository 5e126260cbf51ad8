/*
 * Binds the ding_alert_dialog layout: a LinearLayout root with the Button ding_alert_button_ok and
 * two TextViews for message and title. bind resolves them in the order button, message, title, and
 * stops at the first missing one to report its ID. inflate only creates the tree, attaches it if
 * asked and delegates to bind.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class DingAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findViewById returns it through an unchecked generic cast, so a view of another type under
   * ding_alert_button_ok fails at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final Button dingAlertButtonOk;

  @NonNull
  public final TextView dingAlertMessage;

  @NonNull
  public final TextView dingAlertTitle;

  private DingAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull Button dingAlertButtonOk,
      @NonNull TextView dingAlertMessage, @NonNull TextView dingAlertTitle) {
    this.rootView = rootView;
    this.dingAlertButtonOk = dingAlertButtonOk;
    this.dingAlertMessage = dingAlertMessage;
    this.dingAlertTitle = dingAlertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DingAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DingAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching, so inflate returns the layout's own
    // root for bind.
    View root = inflater.inflate(R.layout.ding_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DingAlertDialogBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ding_alert_button_ok;
      Button dingAlertButtonOk = rootView.findViewById(id);
      if (dingAlertButtonOk == null) {
        break missingId;
      }

      id = R.id.ding_alert_message;
      TextView dingAlertMessage = rootView.findViewById(id);
      if (dingAlertMessage == null) {
        break missingId;
      }

      // Reached only when both the button and the message were found.
      id = R.id.ding_alert_title;
      TextView dingAlertTitle = rootView.findViewById(id);
      if (dingAlertTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new DingAlertDialogBinding((LinearLayout) rootView, dingAlertButtonOk, dingAlertMessage,
          dingAlertTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

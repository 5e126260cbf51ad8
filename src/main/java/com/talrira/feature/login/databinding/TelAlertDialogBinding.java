/*
 * Binds the tel_alert_dialog layout: a LinearLayout root holding four TextViews for an OK button,
 * a title, a message and a left-side message. Both inflate overloads inflate the layout and pass
 * its root to bind. bind looks up the four views by id and builds the binding only when all are
 * found; otherwise it throws, naming the first missing id.
 */
package com.talrira.feature.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.login.R;

public final class TelAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView myAlertButtonOk;

  @NonNull
  public final TextView myAlertLeftMessage;

  @NonNull
  public final TextView myAlertMessage;

  @NonNull
  public final TextView myAlertTitle;

  /**
   * Private, so every instance comes from bind and holds four non-null TextViews.
   */
  private TelAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView myAlertButtonOk,
      @NonNull TextView myAlertLeftMessage, @NonNull TextView myAlertMessage,
      @NonNull TextView myAlertTitle) {
    this.rootView = rootView;
    this.myAlertButtonOk = myAlertButtonOk;
    this.myAlertLeftMessage = myAlertLeftMessage;
    this.myAlertMessage = myAlertMessage;
    this.myAlertTitle = myAlertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TelAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the LinearLayout root instead of the parent. The parent
    // is attached afterwards and must then be non-null.
    View root = inflater.inflate(R.layout.tel_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TelAlertDialogBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one leaves the block and is reported.
    int id;
    // Lookups run ok button, left message, message, title, and each break carries the failed id to
    // the throw. With only the title missing, id ends as R.id.my_alert_title.
    missingId: {
      id = R.id.my_alert_button_ok;
      TextView myAlertButtonOk = rootView.findViewById(id);
      if (myAlertButtonOk == null) {
        break missingId;
      }

      id = R.id.my_alert_left_message;
      TextView myAlertLeftMessage = rootView.findViewById(id);
      if (myAlertLeftMessage == null) {
        break missingId;
      }

      id = R.id.my_alert_message;
      TextView myAlertMessage = rootView.findViewById(id);
      if (myAlertMessage == null) {
        break missingId;
      }

      id = R.id.my_alert_title;
      TextView myAlertTitle = rootView.findViewById(id);
      if (myAlertTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here
      // rather than the missing-view exception.
      return new TelAlertDialogBinding((LinearLayout) rootView, myAlertButtonOk, myAlertLeftMessage,
          myAlertMessage, myAlertTitle);
    }
    // The message names the id in package:id/entry form, for example
    // "<package>:id/my_alert_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

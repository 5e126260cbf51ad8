/*
 * Binds the custom alert dialog layout, a LinearLayout with a title, a message and an OK button.
 * inflate always inflates the layout detached, optionally adds it to the parent, and then calls
 * bind. bind resolves each child by ID before the private constructor runs, so all three public
 * fields are guaranteed non-null.
 */
package com.talrira.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.R;

public final class MyAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button myAlertButtonOk;

  @NonNull
  public final TextView myAlertMessage;

  @NonNull
  public final TextView myAlertTitle;

  private MyAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull Button myAlertButtonOk,
      @NonNull TextView myAlertMessage, @NonNull TextView myAlertTitle) {
    this.rootView = rootView;
    this.myAlertButtonOk = myAlertButtonOk;
    this.myAlertMessage = myAlertMessage;
    this.myAlertTitle = myAlertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself, so the binding's root is the
    // LinearLayout even when attachToParent is true. A true flag with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.my_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAlertDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Checks run button, message, title in that order, and the first null ends the block. Only
    // that one ID reaches the exception, even if later views are also missing.
    missingId: {
      id = R.id.my_alert_button_ok;
      Button myAlertButtonOk = rootView.findViewById(id);
      if (myAlertButtonOk == null) {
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

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new MyAlertDialogBinding((LinearLayout) rootView, myAlertButtonOk, myAlertMessage,
          myAlertTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

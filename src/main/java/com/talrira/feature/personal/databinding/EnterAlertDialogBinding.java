/*
 * Gives typed access to the views of the enter_alert_dialog layout: a title and two text views for
 * the no and ok choices. inflate builds the tree and hands it to bind. bind finds each view by id
 * and throws a NullPointerException naming the first missing one, so callers get either all three
 * views or an exception.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class EnterAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView myAlertButtonNo;

  @NonNull
  public final TextView myAlertButtonOk;

  @NonNull
  public final TextView myAlertTitle;

  private EnterAlertDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView myAlertButtonNo, @NonNull TextView myAlertButtonOk,
      @NonNull TextView myAlertTitle) {
    this.rootView = rootView;
    this.myAlertButtonNo = myAlertButtonNo;
    this.myAlertButtonOk = myAlertButtonOk;
    this.myAlertTitle = myAlertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params from it. The root is added to parent
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.enter_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterAlertDialogBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // Views are looked up in the order no, ok, title. The first null ends the block with id
      // still holding that view's id.
      id = R.id.my_alert_button_no;
      TextView myAlertButtonNo = rootView.findViewById(id);
      if (myAlertButtonNo == null) {
        break missingId;
      }

      id = R.id.my_alert_button_ok;
      TextView myAlertButtonOk = rootView.findViewById(id);
      if (myAlertButtonOk == null) {
        break missingId;
      }

      id = R.id.my_alert_title;
      TextView myAlertTitle = rootView.findViewById(id);
      if (myAlertTitle == null) {
        break missingId;
      }

      return new EnterAlertDialogBinding((LinearLayout) rootView, myAlertButtonNo, myAlertButtonOk,
          myAlertTitle);
    }
    // getResourceName gives the full name of the failed id; for example, the message ends in
    // id/my_alert_title if the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

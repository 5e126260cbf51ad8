/*
 * Holds typed references to the delete icon, OK and cancel texts, title and input field of the
 * changname_alert_dialog_view layout. inflate builds the tree, optionally attaches it to a parent,
 * and passes the root to bind; bind finds the five children by ID and throws a
 * NullPointerException naming the first missing one.
 */
package com.talrira.feature.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.webview.R;

public final class ChangnameAlertDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView myAlertButtonOk;

  @NonNull
  public final TextView myAlertCancel;

  @NonNull
  public final TextView myAlertTitle;

  @NonNull
  public final EditText searchEt;

  /**
   * Private, so every instance comes from bind after all five lookups succeed.
   */
  private ChangnameAlertDialogViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView delete, @NonNull TextView myAlertButtonOk,
      @NonNull TextView myAlertCancel, @NonNull TextView myAlertTitle,
      @NonNull EditText searchEt) {
    this.rootView = rootView;
    this.delete = delete;
    this.myAlertButtonOk = myAlertButtonOk;
    this.myAlertCancel = myAlertCancel;
    this.myAlertTitle = myAlertTitle;
    this.searchEt = searchEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangnameAlertDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangnameAlertDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent used only for layout parameters; attaching is done below and needs a
    // non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.changname_alert_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangnameAlertDialogViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run delete, my_alert_button_ok, my_alert_cancel, my_alert_title, search_et; with
    // my_alert_cancel and search_et both missing the error names my_alert_cancel.
    missingId: {
      id = R.id.delete;
      ImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.my_alert_button_ok;
      TextView myAlertButtonOk = rootView.findViewById(id);
      if (myAlertButtonOk == null) {
        break missingId;
      }

      id = R.id.my_alert_cancel;
      TextView myAlertCancel = rootView.findViewById(id);
      if (myAlertCancel == null) {
        break missingId;
      }

      id = R.id.my_alert_title;
      TextView myAlertTitle = rootView.findViewById(id);
      if (myAlertTitle == null) {
        break missingId;
      }

      id = R.id.search_et;
      EditText searchEt = rootView.findViewById(id);
      if (searchEt == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout must have one at its top.
      return new ChangnameAlertDialogViewBinding((LinearLayout) rootView, delete, myAlertButtonOk,
          myAlertCancel, myAlertTitle, searchEt);
    }
    // Reached only through a break, with id holding the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

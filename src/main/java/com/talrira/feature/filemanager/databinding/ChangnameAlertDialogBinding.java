/*
 * Binds the changname_alert_dialog layout's LinearLayout root to five required children: an
 * ImageView, three TextViews and an EditText. inflate builds the tree without attaching it and
 * hands it to bind. bind looks up the children in field order and either returns a complete
 * binding or throws NullPointerException naming the first id it could not find.
 */
package com.talrira.feature.filemanager.databinding;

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

import com.talrira.feature.filemanager.R;

public final class ChangnameAlertDialogBinding implements ViewBinding {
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

  private ChangnameAlertDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView delete,
      @NonNull TextView myAlertButtonOk, @NonNull TextView myAlertCancel,
      @NonNull TextView myAlertTitle, @NonNull EditText searchEt) {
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

  /**
   * Inflates with no parent, so the root is neither attached nor given layout parameters from a
   * parent.
   */
  @NonNull
  public static ChangnameAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflation rather than by the inflater, so attachToParent
   * true with a null parent throws NullPointerException.
   */
  @NonNull
  public static ChangnameAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.changname_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block lets any failed lookup jump straight to the error path, and id keeps the
   * last id searched. For example, if delete and my_alert_button_ok exist but my_alert_cancel does
   * not, the message names my_alert_cancel.
   */
  @NonNull
  public static ChangnameAlertDialogBinding bind(@NonNull View rootView) {
    int id;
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

      // The root is cast only here, after all five lookups have succeeded.
      return new ChangnameAlertDialogBinding((LinearLayout) rootView, delete, myAlertButtonOk,
          myAlertCancel, myAlertTitle, searchEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_phone layout, a LinearLayout root holding two TextViews. inflate builds the
 * tree and hands its root to bind. bind checks the two children in order and throws on the first
 * one missing. Otherwise it stores both children, which callers can reach through the public final
 * fields.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

public final class DialogPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCallPhone;

  @NonNull
  public final TextView dialogSendMsg;

  private DialogPhoneBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogCallPhone,
      @NonNull TextView dialogSendMsg) {
    this.rootView = rootView;
    this.dialogCallPhone = dialogCallPhone;
    this.dialogSendMsg = dialogSendMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneBinding bind(@NonNull View rootView) {
    // Each child has its own check and throw, so dialog_send_msg is searched only after
    // dialog_call_phone is found, and the message names whichever ID is missing first.
    int id = R.id.dialog_call_phone;
    TextView dialogCallPhone = (TextView) rootView.findViewById(id);
    if (dialogCallPhone == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // id is reused for the second lookup; it is only read on the failure path right below, so
    // overwriting it here is harmless.
    id = R.id.dialog_send_msg;
    TextView dialogSendMsg = (TextView) rootView.findViewById(id);
    if (dialogSendMsg == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout makes this cast throw ClassCastException, even though both
    // children were found.
    return new DialogPhoneBinding((LinearLayout) rootView, dialogCallPhone, dialogSendMsg);
  }
}

/*
 * Binds the login_dialog_agreement layout: a LinearLayout root with a message text and cancel and
 * OK texts. Both inflate overloads inflate the layout and call bind. bind looks up the three texts
 * by id and either returns a binding holding all of them or throws, naming the first missing id.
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

public final class LoginDialogAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreementCancel;

  @NonNull
  public final TextView agreementOk;

  @NonNull
  public final TextView loginAgreementDialogMessage;

  /**
   * Reachable only from bind, so the three text fields are never null.
   */
  private LoginDialogAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agreementCancel, @NonNull TextView agreementOk,
      @NonNull TextView loginAgreementDialogMessage) {
    this.rootView = rootView;
    this.agreementCancel = agreementCancel;
    this.agreementOk = agreementOk;
    this.loginAgreementDialogMessage = loginAgreementDialogMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the LinearLayout root. The
    // parent, if present, only supplies layout params until the addView call below, which requires
    // it to be non-null.
    View root = inflater.inflate(R.layout.login_dialog_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogAgreementBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one leaves the block and is reported.
    int id;
    // Checks run cancel, then ok, then message. A layout lacking both agreement_ok and the message
    // therefore reports agreement_ok.
    missingId: {
      id = R.id.agreement_cancel;
      TextView agreementCancel = rootView.findViewById(id);
      if (agreementCancel == null) {
        break missingId;
      }

      id = R.id.agreement_ok;
      TextView agreementOk = rootView.findViewById(id);
      if (agreementOk == null) {
        break missingId;
      }

      id = R.id.login_agreement_dialog_message;
      TextView loginAgreementDialogMessage = rootView.findViewById(id);
      if (loginAgreementDialogMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LoginDialogAgreementBinding((LinearLayout) rootView, agreementCancel, agreementOk,
          loginAgreementDialogMessage);
    }
    // Resolves the failed id to its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

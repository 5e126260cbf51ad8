/*
 * Binds the alert_input layout, a LinearLayout root wrapping one EditText. The inflate overloads
 * build the views and pass them to bind, which finds the EditText by id and throws a
 * NullPointerException naming alert_input when it is missing.
 */
package com.talrira.feature.plugins.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.plugins.R;

public final class AlertInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText alertInput;

  private AlertInputBinding(@NonNull LinearLayout rootView, @NonNull EditText alertInput) {
    this.rootView = rootView;
    this.alertInput = alertInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as in the one-argument overload, the root gets no layout params from a
    // container.
    View root = inflater.inflate(R.layout.alert_input, parent, false);
    if (attachToParent) {
      // Called only on request, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The only lookup, so a break always reports alert_input.
      id = R.id.alert_input;
      EditText alertInput = rootView.findViewById(id);
      if (alertInput == null) {
        break missingId;
      }

      // The root cast happens only after the lookup succeeds, so a wrong root type is reported
      // after a missing input.
      return new AlertInputBinding((LinearLayout) rootView, alertInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

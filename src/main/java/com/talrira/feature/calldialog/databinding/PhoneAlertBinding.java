/*
 * View binding for the phone_alert layout, keeping the FrameLayout root and the name and phone
 * TextViews. inflate inflates the layout and optionally adds it to a parent, then calls bind. bind
 * casts the root and looks up both text views, throwing NullPointerException with the resource
 * name if either is not found.
 */
package com.talrira.feature.calldialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.calldialog.R;

public final class PhoneAlertBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same FrameLayout as rootView, because bind passes the one cast root for both.
   */
  @NonNull
  public final FrameLayout rootview;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  private PhoneAlertBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootview,
      @NonNull TextView tvName, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.rootview = rootview;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached; if attachToParent is true, it is added afterwards,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.phone_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneAlertBinding bind(@NonNull View rootView) {
    // Casting first means a root that is not a FrameLayout fails with ClassCastException before
    // any lookup.
    FrameLayout rootview = (FrameLayout) rootView;

    // id keeps the last id looked up. For example, if tvName is found but tvPhone is not, the
    // message names tvPhone's resource.
    int id;
    missingId: {
      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      return new PhoneAlertBinding((FrameLayout) rootView, rootview, tvName, tvPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

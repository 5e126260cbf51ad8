/*
 * Binds nine views of layout activity_device_detail (TextViews, two CheckBoxes, two Buttons and a
 * LinearLayout) to final fields. The inflate overloads inflate the layout and pass its root to
 * bind. bind requires every view to be present and reports the first absent ID in a
 * NullPointerException. Only then does it cast the root to LinearLayout and build the instance.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView device;

  /**
   * Typed CheckBox, so the lookup in bind casts the found view. A view with this ID of another
   * class fails with ClassCastException, not the missing-view error.
   */
  @NonNull
  public final CheckBox disableSwich;

  @NonNull
  public final LinearLayout llNameDevice;

  @NonNull
  public final CheckBox lossSwich;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView place;

  @NonNull
  public final Button shatdownComputer;

  @NonNull
  public final Button unbind;

  /**
   * Only bind calls this, and only with non-null views. The two CheckBoxes and the two Buttons
   * share types, so their argument order must match the fields' or each field gets the other's
   * view.
   */
  private ActivityDeviceDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView device, @NonNull CheckBox disableSwich,
      @NonNull LinearLayout llNameDevice, @NonNull CheckBox lossSwich, @NonNull TextView name,
      @NonNull TextView place, @NonNull Button shatdownComputer, @NonNull Button unbind) {
    this.rootView = rootView;
    this.date = date;
    this.device = device;
    this.disableSwich = disableSwich;
    this.llNameDevice = llNameDevice;
    this.lossSwich = lossSwich;
    this.name = name;
    this.place = place;
    this.shatdownComputer = shatdownComputer;
    this.unbind = unbind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root stays detached and carries no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater must not attach here, since it would then return parent instead of the root
    // that bind expects; attaching is left to addView below.
    View root = inflater.inflate(R.layout.activity_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // If date is found but device is not, the break leaves id as R.id.device and the remaining
    // seven lookups are skipped.
    missingId: {
      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.device;
      TextView device = rootView.findViewById(id);
      if (device == null) {
        break missingId;
      }

      id = R.id.disable_swich;
      CheckBox disableSwich = rootView.findViewById(id);
      if (disableSwich == null) {
        break missingId;
      }

      id = R.id.ll_name_device;
      LinearLayout llNameDevice = rootView.findViewById(id);
      if (llNameDevice == null) {
        break missingId;
      }

      id = R.id.loss_swich;
      CheckBox lossSwich = rootView.findViewById(id);
      if (lossSwich == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.place;
      TextView place = rootView.findViewById(id);
      if (place == null) {
        break missingId;
      }

      id = R.id.shatdown_computer;
      Button shatdownComputer = rootView.findViewById(id);
      if (shatdownComputer == null) {
        break missingId;
      }

      id = R.id.unbind;
      Button unbind = rootView.findViewById(id);
      if (unbind == null) {
        break missingId;
      }

      return new ActivityDeviceDetailBinding((LinearLayout) rootView, date, device, disableSwich,
          llNameDevice, lossSwich, name, place, shatdownComputer, unbind);
    }
    // The full resource name, such as one ending in :id/device for that case, makes the message
    // point at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the R.layout.layout_item_devicedetail tree, a LinearLayout root with four required
 * children, along the same path as the other bindings: inflate inflates without attaching to the
 * parent, optionally adds the root by hand, and hands it to bind. bind looks up device,
 * device_avatar, line1 and name in that order and throws a NullPointerException naming the first
 * ID it cannot find.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class LayoutItemDevicedetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView device;

  @NonNull
  public final ImageView deviceAvatar;

  /**
   * Held as a plain View, so any view class satisfies the line1 lookup.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final TextView name;

  private LayoutItemDevicedetailBinding(@NonNull LinearLayout rootView, @NonNull TextView device,
      @NonNull ImageView deviceAvatar, @NonNull View line1, @NonNull TextView name) {
    this.rootView = rootView;
    this.device = device;
    this.deviceAvatar = deviceAvatar;
    this.line1 = line1;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemDevicedetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemDevicedetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; with attachToParent true it must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.layout_item_devicedetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemDevicedetailBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; its ID is reported below.
    int id;
    missingId: {
      id = R.id.device;
      TextView device = rootView.findViewById(id);
      if (device == null) {
        break missingId;
      }

      id = R.id.device_avatar;
      ImageView deviceAvatar = rootView.findViewById(id);
      if (deviceAvatar == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The cast holds only if the layout's root is a LinearLayout; reaching this line means all
      // four lookups returned non-null.
      return new LayoutItemDevicedetailBinding((LinearLayout) rootView, device, deviceAvatar, line1,
          name);
    }
    // id still holds the failed lookup's ID, so for instance a layout without line1 yields a
    // message ending in id/line1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

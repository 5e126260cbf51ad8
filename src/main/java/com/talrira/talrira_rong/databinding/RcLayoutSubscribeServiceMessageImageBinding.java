/*
 * Binds the subscribe service image message layout under a LinearLayout root. inflate builds the
 * tree from the layout resource and passes it to bind, which resolves the date, icon and title
 * views in that order. A binding is returned only when all three are found. The fields are final
 * and set once, so they keep pointing at the views found when bind ran.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class RcLayoutSubscribeServiceMessageImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private RcLayoutSubscribeServiceMessageImageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView date, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcLayoutSubscribeServiceMessageImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcLayoutSubscribeServiceMessageImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root matching layout params;
    // addView below attaches it only on request.
    View root = inflater.inflate(R.layout.rc_layout_subscribe_service_message_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcLayoutSubscribeServiceMessageImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run as date, icon, then title, and the first one that is missing in that order
    // is reported. Example: if both icon and title are absent, the message names icon.
    missingId: {
      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // All three lookups succeeded by this point. The root must be a LinearLayout, otherwise this
      // cast throws ClassCastException.
      return new RcLayoutSubscribeServiceMessageImageBinding((LinearLayout) rootView, date, icon,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

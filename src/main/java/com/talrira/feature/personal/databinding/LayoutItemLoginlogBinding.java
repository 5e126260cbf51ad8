/*
 * Binds R.layout.layout_item_loginlog, a LinearLayout root with three required TextViews: date,
 * device and name. Either inflate overload inflates detached, adds the root to parent only when
 * asked, and calls bind. bind searches for the three IDs in that order and throws a
 * NullPointerException naming the first one absent.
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

public final class LayoutItemLoginlogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView device;

  @NonNull
  public final TextView name;

  /**
   * All three view parameters are TextView, so swapping their order here or at the call in bind
   * would compile yet bind fields to the wrong views.
   */
  private LayoutItemLoginlogBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView device, @NonNull TextView name) {
    this.rootView = rootView;
    this.date = date;
    this.device = device;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemLoginlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemLoginlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_loginlog, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemLoginlogBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; its ID is reported below.
    int id;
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

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Arguments follow the constructor order date, device, name; the cast requires a
      // LinearLayout root.
      return new LayoutItemLoginlogBinding((LinearLayout) rootView, date, device, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

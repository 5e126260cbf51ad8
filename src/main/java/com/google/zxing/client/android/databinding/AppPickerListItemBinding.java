/*
 * Holds typed references to the icon and label views of the app picker list item layout, whose
 * root is a LinearLayout. Callers either inflate the layout through one of the inflate methods,
 * which always finish in bind, or pass an already inflated view straight to bind. bind looks up
 * each required child by id and throws when one is absent, so an instance exists only when both
 * children were found.
 */
package com.google.zxing.client.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.zxing.client.android.R;

public final class AppPickerListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appPickerListItemIcon;

  @NonNull
  public final TextView appPickerListItemLabel;

  private AppPickerListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appPickerListItemIcon, @NonNull TextView appPickerListItemLabel) {
    this.rootView = rootView;
    this.appPickerListItemIcon = appPickerListItemIcon;
    this.appPickerListItemLabel = appPickerListItemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppPickerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppPickerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view; adding happens below only on request, so passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.app_picker_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppPickerListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the id that was missing; for example, if the icon exists but the label does not, the
    // message names app_picker_list_item_label.
    missingId: {
      id = R.id.app_picker_list_item_icon;
      ImageView appPickerListItemIcon = rootView.findViewById(id);
      if (appPickerListItemIcon == null) {
        break missingId;
      }

      id = R.id.app_picker_list_item_label;
      TextView appPickerListItemLabel = rootView.findViewById(id);
      if (appPickerListItemLabel == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new AppPickerListItemBinding((LinearLayout) rootView, appPickerListItemIcon,
          appPickerListItemLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

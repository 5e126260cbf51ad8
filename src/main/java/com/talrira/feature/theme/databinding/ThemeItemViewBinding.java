/*
 * Holds typed references to the check image and swatch layout of one theme item row, whose root
 * must be a RelativeLayout. Both inflate variants go through bind, which looks up each view by id
 * and fails at once if one is absent.
 */
package com.talrira.feature.theme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.theme.R;

public final class ThemeItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView themeCheck;

  @NonNull
  public final LinearLayout themeStyle;

  private ThemeItemViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView themeCheck,
      @NonNull LinearLayout themeStyle) {
    this.rootView = rootView;
    this.themeCheck = themeCheck;
    this.themeStyle = themeStyle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand, so passing attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.theme_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeItemViewBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id for the error message.
    int id;
    // Each lookup stores its id before the null check, so breaking out leaves id pointing at the
    // first view not found.
    missingId: {
      id = R.id.theme_check;
      ImageView themeCheck = rootView.findViewById(id);
      if (themeCheck == null) {
        break missingId;
      }

      id = R.id.theme_style;
      LinearLayout themeStyle = rootView.findViewById(id);
      if (themeStyle == null) {
        break missingId;
      }

      return new ThemeItemViewBinding((RelativeLayout) rootView, themeCheck, themeStyle);
    }
    // The resource name, not the raw integer id, goes into the exception so the missing view can
    // be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

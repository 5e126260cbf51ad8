/*
 * Binds the theme tab's main layout, exposing its Banner and HorListView from a RelativeLayout
 * root. Instances come only from inflate or bind. bind checks both views by id and throws
 * NullPointerException naming the first one that is absent.
 */
package com.talrira.feature.theme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.theme.R;
import com.talrira.ui.HorListView;
import com.youth.banner.Banner;

public final class ThemeTabMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Banner themeBanner;

  @NonNull
  public final HorListView themeBottomMenu;

  private ThemeTabMainBinding(@NonNull RelativeLayout rootView, @NonNull Banner themeBanner,
      @NonNull HorListView themeBottomMenu) {
    this.rootView = rootView;
    this.themeBanner = themeBanner;
    this.themeBottomMenu = themeBottomMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeTabMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemeTabMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is attached below only when the caller
    // asks for it.
    View root = inflater.inflate(R.layout.theme_tab_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemeTabMainBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id for the error message.
    int id;
    // In this labeled block, the first null lookup jumps past the return to the error path, with
    // id still set to that view's id.
    missingId: {
      id = R.id.theme_banner;
      Banner themeBanner = rootView.findViewById(id);
      if (themeBanner == null) {
        break missingId;
      }

      id = R.id.theme_bottom_menu;
      HorListView themeBottomMenu = rootView.findViewById(id);
      if (themeBottomMenu == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ThemeTabMainBinding((RelativeLayout) rootView, themeBanner, themeBottomMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the seven required child views of a list item layout with a RelativeLayout
 * root: a progress bar, an icon, four text views and a LinearLayout. Both inflate overloads end in
 * bind, which finds each child by ID one at a time and stops at the first one it cannot find. When
 * the search fails, bind throws a NullPointerException that names the missing ID, so a layout that
 * lacks any of these views fails at binding time and not later when a field is used. getRoot
 * returns the same RelativeLayout that bind was given.
 */
package com.talrira.feature.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.appstore.R;

/**
 * Instances come only from bind, because the constructor is private. Each instance stays tied to
 * one inflated tree, so a recycled item view should be bound once and the result kept.
 */
public final class AppstoreSelfItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar appstoreAppLoading;

  @NonNull
  public final TextView appstoreAppOpen;

  @NonNull
  public final TextView appstoreAppUninstall;

  @NonNull
  public final LinearLayout appstoreItemRight;

  @NonNull
  public final ImageView searchAppIcon;

  @NonNull
  public final TextView searchResAppName;

  @NonNull
  public final TextView searchResAppVersion;

  private AppstoreSelfItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar appstoreAppLoading, @NonNull TextView appstoreAppOpen,
      @NonNull TextView appstoreAppUninstall, @NonNull LinearLayout appstoreItemRight,
      @NonNull ImageView searchAppIcon, @NonNull TextView searchResAppName,
      @NonNull TextView searchResAppVersion) {
    this.rootView = rootView;
    this.appstoreAppLoading = appstoreAppLoading;
    this.appstoreAppOpen = appstoreAppOpen;
    this.appstoreAppUninstall = appstoreAppUninstall;
    this.appstoreItemRight = appstoreItemRight;
    this.searchAppIcon = searchAppIcon;
    this.searchResAppName = searchResAppName;
    this.searchResAppVersion = searchResAppVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppstoreSelfItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppstoreSelfItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent only so that it gets layout parameters. Whether it is
    // attached is decided by attachToParent, below.
    View root = inflater.inflate(R.layout.appstore_self_item, parent, false);
    // When attachToParent is true, parent must be non-null. If bind later throws, the root has
    // already been added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppstoreSelfItemBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in the order the constructor takes its arguments. The first one that
    // returns null ends the block, and later IDs are not checked; if both search_app_icon and
    // search_res_app_name are missing, only search_app_icon is reported.
    missingId: {
      id = R.id.appstore_app_loading;
      // findViewById searches the whole subtree under rootView, so the progress bar counts as
      // found at any depth, not only as a direct child.
      ProgressBar appstoreAppLoading = rootView.findViewById(id);
      if (appstoreAppLoading == null) {
        break missingId;
      }

      id = R.id.appstore_app_open;
      TextView appstoreAppOpen = rootView.findViewById(id);
      if (appstoreAppOpen == null) {
        break missingId;
      }

      id = R.id.appstore_app_uninstall;
      TextView appstoreAppUninstall = rootView.findViewById(id);
      if (appstoreAppUninstall == null) {
        break missingId;
      }

      id = R.id.appstore_item_right;
      LinearLayout appstoreItemRight = rootView.findViewById(id);
      if (appstoreItemRight == null) {
        break missingId;
      }

      id = R.id.search_app_icon;
      ImageView searchAppIcon = rootView.findViewById(id);
      if (searchAppIcon == null) {
        break missingId;
      }

      id = R.id.search_res_app_name;
      TextView searchResAppName = rootView.findViewById(id);
      if (searchResAppName == null) {
        break missingId;
      }

      id = R.id.search_res_app_version;
      TextView searchResAppVersion = rootView.findViewById(id);
      if (searchResAppVersion == null) {
        break missingId;
      }

      // This is reached only when all seven lookups return non-null, which is why every field can
      // be @NonNull. The root is cast to RelativeLayout, so binding a view of any other type
      // throws ClassCastException here.
      return new AppstoreSelfItemBinding((RelativeLayout) rootView, appstoreAppLoading,
          appstoreAppOpen, appstoreAppUninstall, appstoreItemRight, searchAppIcon, searchResAppName,
          searchResAppVersion);
    }
    // id still holds the value from the step that broke out, so the exception text names exactly
    // the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

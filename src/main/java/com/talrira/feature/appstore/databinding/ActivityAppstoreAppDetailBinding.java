/*
 * Wraps the app detail layout, whose root is a LinearLayout, in an object holding typed references
 * to thirteen of its child views. Either inflate overload loads the layout detached, optionally
 * adds it to a parent, and then hands the root to bind. bind looks up each child id in a fixed
 * order and calls the private constructor only if every lookup finds a view. Otherwise it throws a
 * NullPointerException naming the first id that was absent. All references are final, so a binding
 * stays tied to the one view tree it was built from.
 */
package com.talrira.feature.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.appstore.R;
import com.talrira.feature.appstore.ui.RoundProgressbarWithNumber;

public final class ActivityAppstoreAppDetailBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout because bind casts the inflated root to that type;
   * callers reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appstoreAppDetailBundleSize;

  @NonNull
  public final TextView appstoreAppDetailCategory;

  @NonNull
  public final ImageView appstoreAppDetailImg;

  @NonNull
  public final TextView appstoreAppDetailIntroduction;

  @NonNull
  public final TextView appstoreAppDetailName;

  @NonNull
  public final TextView appstoreAppDetailType;

  @NonNull
  public final TextView appstoreAppDetailUpdateTime;

  @NonNull
  public final TextView appstoreAppDetailVersion;

  @NonNull
  public final TextView appstoreAppDownload;

  /**
   * Custom progress view from the feature's ui package, bound next to the platform ProgressBar
   * below; this class only holds both and sets the visibility of neither.
   */
  @NonNull
  public final RoundProgressbarWithNumber appstoreAppLoading;

  @NonNull
  public final ProgressBar appstoreAppLoadingDefault;

  @NonNull
  public final TextView appstoreAppOpen;

  @NonNull
  public final TextView appstoreAppVersion;

  /**
   * Private, so an instance can only come from bind, which passes a found, non-null view for every
   * parameter.
   */
  private ActivityAppstoreAppDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appstoreAppDetailBundleSize, @NonNull TextView appstoreAppDetailCategory,
      @NonNull ImageView appstoreAppDetailImg, @NonNull TextView appstoreAppDetailIntroduction,
      @NonNull TextView appstoreAppDetailName, @NonNull TextView appstoreAppDetailType,
      @NonNull TextView appstoreAppDetailUpdateTime, @NonNull TextView appstoreAppDetailVersion,
      @NonNull TextView appstoreAppDownload,
      @NonNull RoundProgressbarWithNumber appstoreAppLoading,
      @NonNull ProgressBar appstoreAppLoadingDefault, @NonNull TextView appstoreAppOpen,
      @NonNull TextView appstoreAppVersion) {
    this.rootView = rootView;
    this.appstoreAppDetailBundleSize = appstoreAppDetailBundleSize;
    this.appstoreAppDetailCategory = appstoreAppDetailCategory;
    this.appstoreAppDetailImg = appstoreAppDetailImg;
    this.appstoreAppDetailIntroduction = appstoreAppDetailIntroduction;
    this.appstoreAppDetailName = appstoreAppDetailName;
    this.appstoreAppDetailType = appstoreAppDetailType;
    this.appstoreAppDetailUpdateTime = appstoreAppDetailUpdateTime;
    this.appstoreAppDetailVersion = appstoreAppDetailVersion;
    this.appstoreAppDownload = appstoreAppDownload;
    this.appstoreAppLoading = appstoreAppLoading;
    this.appstoreAppLoadingDefault = appstoreAppLoadingDefault;
    this.appstoreAppOpen = appstoreAppOpen;
    this.appstoreAppVersion = appstoreAppVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppstoreAppDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attachment returns a standalone root that has no layout parameters
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppstoreAppDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, inflate would return the parent instead of the
    // layout's own root, and bind needs the root itself. The parent is passed only so the root's
    // layout attributes become matching layout parameters.
    View root = inflater.inflate(R.layout.activity_appstore_app_detail, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppstoreAppDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from this labelled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.appstore_app_detail_bundleSize;
      // findViewById searches rootView and its descendants; null means no view in that tree
      // carries the id.
      TextView appstoreAppDetailBundleSize = rootView.findViewById(id);
      if (appstoreAppDetailBundleSize == null) {
        break missingId;
      }

      id = R.id.appstore_app_detail_category;
      TextView appstoreAppDetailCategory = rootView.findViewById(id);
      if (appstoreAppDetailCategory == null) {
        break missingId;
      }

      id = R.id.appstore_app_detail_img;
      ImageView appstoreAppDetailImg = rootView.findViewById(id);
      if (appstoreAppDetailImg == null) {
        break missingId;
      }

      id = R.id.appstore_app_detail_introduction;
      TextView appstoreAppDetailIntroduction = rootView.findViewById(id);
      if (appstoreAppDetailIntroduction == null) {
        break missingId;
      }

      id = R.id.appstore_app_detail_name;
      TextView appstoreAppDetailName = rootView.findViewById(id);
      if (appstoreAppDetailName == null) {
        break missingId;
      }

      id = R.id.appstore_app_detail_type;
      TextView appstoreAppDetailType = rootView.findViewById(id);
      if (appstoreAppDetailType == null) {
        break missingId;
      }

      id = R.id.appstore_app_detail_updateTime;
      TextView appstoreAppDetailUpdateTime = rootView.findViewById(id);
      if (appstoreAppDetailUpdateTime == null) {
        break missingId;
      }

      id = R.id.appstore_app_detail_version;
      TextView appstoreAppDetailVersion = rootView.findViewById(id);
      if (appstoreAppDetailVersion == null) {
        break missingId;
      }

      id = R.id.appstore_app_download;
      TextView appstoreAppDownload = rootView.findViewById(id);
      if (appstoreAppDownload == null) {
        break missingId;
      }

      id = R.id.appstore_app_loading;
      // The assignment casts the found view to the declared type, so a view with this id but
      // another class raises ClassCastException instead of reaching the missing-view report.
      RoundProgressbarWithNumber appstoreAppLoading = rootView.findViewById(id);
      if (appstoreAppLoading == null) {
        break missingId;
      }

      id = R.id.appstore_app_loading_default;
      ProgressBar appstoreAppLoadingDefault = rootView.findViewById(id);
      if (appstoreAppLoadingDefault == null) {
        break missingId;
      }

      id = R.id.appstore_app_open;
      TextView appstoreAppOpen = rootView.findViewById(id);
      if (appstoreAppOpen == null) {
        break missingId;
      }

      id = R.id.appstore_app_version;
      TextView appstoreAppVersion = rootView.findViewById(id);
      if (appstoreAppVersion == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityAppstoreAppDetailBinding((LinearLayout) rootView,
          appstoreAppDetailBundleSize, appstoreAppDetailCategory, appstoreAppDetailImg,
          appstoreAppDetailIntroduction, appstoreAppDetailName, appstoreAppDetailType,
          appstoreAppDetailUpdateTime, appstoreAppDetailVersion, appstoreAppDownload,
          appstoreAppLoading, appstoreAppLoadingDefault, appstoreAppOpen, appstoreAppVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if appstore_app_detail_img is absent, the bundle size and category lookups pass, id
    // is left at the image id, and the message ends with that id's package:type/entry resource
    // name. The views after it are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

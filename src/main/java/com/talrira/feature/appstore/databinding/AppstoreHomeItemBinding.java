/*
 * Binds one row of the home list: a LinearLayout root with an app icon, name and version texts, a
 * download TextView and a RoundProgressbarWithNumber. A row comes from inflate, which loads the
 * layout against an optional parent, or from bind on an already inflated row. bind looks up the
 * five ids in order and throws naming the first one missing. The ids appstore_app_download and
 * appstore_app_loading are also bound by the app detail screen binding, each within its own view
 * tree.
 */
package com.talrira.feature.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.appstore.R;
import com.talrira.feature.appstore.ui.RoundProgressbarWithNumber;

public final class AppstoreHomeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appstoreAppDownload;

  /**
   * Feature's own round progress view; nothing here links its state to the download text above.
   */
  @NonNull
  public final RoundProgressbarWithNumber appstoreAppLoading;

  @NonNull
  public final ImageView searchAppIcon;

  @NonNull
  public final TextView searchResAppName;

  @NonNull
  public final TextView searchResAppVersion;

  /**
   * Private; reached only from bind, with five found views.
   */
  private AppstoreHomeItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appstoreAppDownload,
      @NonNull RoundProgressbarWithNumber appstoreAppLoading, @NonNull ImageView searchAppIcon,
      @NonNull TextView searchResAppName, @NonNull TextView searchResAppVersion) {
    this.rootView = rootView;
    this.appstoreAppDownload = appstoreAppDownload;
    this.appstoreAppLoading = appstoreAppLoading;
    this.searchAppIcon = searchAppIcon;
    this.searchResAppName = searchResAppName;
    this.searchResAppVersion = searchResAppVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppstoreHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppstoreHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attachToRoot false keeps root as the row itself.
    View root = inflater.inflate(R.layout.appstore_home_item, parent, false);
    // attachToParent true with a null parent throws NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppstoreHomeItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appstore_app_download;
      TextView appstoreAppDownload = rootView.findViewById(id);
      if (appstoreAppDownload == null) {
        break missingId;
      }

      id = R.id.appstore_app_loading;
      RoundProgressbarWithNumber appstoreAppLoading = rootView.findViewById(id);
      if (appstoreAppLoading == null) {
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

      // All five lookups have passed; the root is cast to LinearLayout, which throws
      // ClassCastException if the layout root has another type.
      return new AppstoreHomeItemBinding((LinearLayout) rootView, appstoreAppDownload,
          appstoreAppLoading, searchAppIcon, searchResAppName, searchResAppVersion);
    }
    // Example: a row lacking search_app_icon stops after two lookups, and the message names
    // search_app_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a group header row of the app list: a LinearLayout root holding a TextView and a plain
 * View. inflate creates the root and bind verifies header and then work_app_group_space, throwing
 * for the first one absent.
 */
package com.talrira.feature.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.appstore.R;

public final class AppstoreApplistHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View workAppGroupSpace;

  private AppstoreApplistHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
      @NonNull View workAppGroupSpace) {
    this.rootView = rootView;
    this.header = header;
    this.workAppGroupSpace = workAppGroupSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppstoreApplistHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppstoreApplistHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the header root, then attaches manually
    // if asked.
    View root = inflater.inflate(R.layout.appstore_applist_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppstoreApplistHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.work_app_group_space;
      View workAppGroupSpace = rootView.findViewById(id);
      if (workAppGroupSpace == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must still be a LinearLayout or this cast throws.
      return new AppstoreApplistHeaderBinding((LinearLayout) rootView, header, workAppGroupSpace);
    }
    // Only a break reaches here; if both views are missing, id names header because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

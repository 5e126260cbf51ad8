/*
 * Binds the home list section header: a LinearLayout root with a spacer View and a header
 * TextView. inflate loads the layout detached and optionally adds it to a parent. bind checks
 * appStore_home_item_space before header and throws for whichever is missing first.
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

public final class AppstoreHomeItemHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View field, so whatever class the layout uses for this spacer is accepted.
   */
  @NonNull
  public final View appStoreHomeItemSpace;

  @NonNull
  public final TextView header;

  private AppstoreHomeItemHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull View appStoreHomeItemSpace, @NonNull TextView header) {
    this.rootView = rootView;
    this.appStoreHomeItemSpace = appStoreHomeItemSpace;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppstoreHomeItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppstoreHomeItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the header root, not the parent.
    View root = inflater.inflate(R.layout.appstore_home_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppstoreHomeItemHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appStore_home_item_space;
      View appStoreHomeItemSpace = rootView.findViewById(id);
      if (appStoreHomeItemSpace == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      // Both views were found; a root other than LinearLayout fails this cast.
      return new AppstoreHomeItemHeaderBinding((LinearLayout) rootView, appStoreHomeItemSpace,
          header);
    }
    // Only a break reaches here, so id is the first of the two that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

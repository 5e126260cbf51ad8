/*
 * Binds a section header layout: a LinearLayout root with a spacer view and a header TextView.
 * inflate creates the tree, with optional attachment to a parent, and then calls bind. bind finds
 * both children by ID, in that order, and throws with the resource name of the first one it cannot
 * find.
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

public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is declared as a plain View, so any view class with this ID fills it. Only its
   * presence is checked.
   */
  @NonNull
  public final View appStoreHomeItemSpace;

  @NonNull
  public final TextView header;

  private HeaderBinding(@NonNull LinearLayout rootView, @NonNull View appStoreHomeItemSpace,
      @NonNull TextView header) {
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
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID appStore_home_item_space is used exactly as written; the field name differs from it
      // only in case and separators.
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

      // Both lookups succeeded at this point. The cast requires the root to be a LinearLayout.
      return new HeaderBinding((LinearLayout) rootView, appStoreHomeItemSpace, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

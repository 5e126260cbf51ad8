/*
 * Binds a small layout whose LinearLayout root holds an ImageView and a TextView, giving callers
 * typed fields for both. inflate builds the tree and hands it to bind. bind searches for grid_item
 * and then text_item, and builds the binding only when both are found; otherwise it throws an
 * exception that names the first missing ID.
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

public final class GridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView gridItem;

  @NonNull
  public final TextView textItem;

  private GridItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView gridItem,
      @NonNull TextView textItem) {
    this.rootView = rootView;
    this.gridItem = gridItem;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without being attached, so the caller can choose whether it gets added
    // now, here, or later.
    View root = inflater.inflate(R.layout.grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemBinding bind(@NonNull View rootView) {
    int id;
    // If grid_item is missing, the block exits before text_item is searched, so only grid_item is
    // reported even when both are missing.
    missingId: {
      id = R.id.grid_item;
      ImageView gridItem = rootView.findViewById(id);
      if (gridItem == null) {
        break missingId;
      }

      id = R.id.text_item;
      TextView textItem = rootView.findViewById(id);
      if (textItem == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new GridItemBinding((LinearLayout) rootView, gridItem, textItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

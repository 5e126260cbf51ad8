/*
 * Binds a list item layout with a LinearLayout root to its image, two text views and a frame
 * layout. inflate produces the detached root and optionally adds it to a given parent before bind
 * runs. bind checks grid_item, jiaobiao_work_num, jiaobiao_work_space and text_item in that order
 * and builds the binding only when all four exist.
 */
package com.talrira.feature.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.appstore.R;

public final class AppstoreAppItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView gridItem;

  @NonNull
  public final TextView jiaobiaoWorkNum;

  @NonNull
  public final FrameLayout jiaobiaoWorkSpace;

  @NonNull
  public final TextView textItem;

  /**
   * Only bind calls this, after confirming that every view is present.
   */
  private AppstoreAppItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView gridItem,
      @NonNull TextView jiaobiaoWorkNum, @NonNull FrameLayout jiaobiaoWorkSpace,
      @NonNull TextView textItem) {
    this.rootView = rootView;
    this.gridItem = gridItem;
    this.jiaobiaoWorkNum = jiaobiaoWorkNum;
    this.jiaobiaoWorkSpace = jiaobiaoWorkSpace;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppstoreAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppstoreAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching returns the item's own root, with layout parameters suited
    // to that parent; any adding happens in the next step.
    View root = inflater.inflate(R.layout.appstore_app_item, parent, false);
    // true with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppstoreAppItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.grid_item;
      ImageView gridItem = rootView.findViewById(id);
      if (gridItem == null) {
        break missingId;
      }

      id = R.id.jiaobiao_work_num;
      TextView jiaobiaoWorkNum = rootView.findViewById(id);
      if (jiaobiaoWorkNum == null) {
        break missingId;
      }

      id = R.id.jiaobiao_work_space;
      FrameLayout jiaobiaoWorkSpace = rootView.findViewById(id);
      if (jiaobiaoWorkSpace == null) {
        break missingId;
      }

      id = R.id.text_item;
      TextView textItem = rootView.findViewById(id);
      if (textItem == null) {
        break missingId;
      }

      // Example: an item layout whose root is a FrameLayout passes all four lookups but fails this
      // cast with ClassCastException.
      return new AppstoreAppItemBinding((LinearLayout) rootView, gridItem, jiaobiaoWorkNum,
          jiaobiaoWorkSpace, textItem);
    }
    // Reached only through a break, so id names the first of the four views that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

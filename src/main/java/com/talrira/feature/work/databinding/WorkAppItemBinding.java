/*
 * Binds the work_app_item layout, a LinearLayout root with an image, two text views and a
 * FrameLayout, to typed fields. inflate() builds the tree and hands it to bind(), which finds all
 * four children by id in order and throws naming the first one missing.
 */
package com.talrira.feature.work.databinding;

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
import androidx.viewbinding.ViewBindings;

import com.talrira.feature.work.R;

public final class WorkAppItemBinding implements ViewBinding {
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

  private WorkAppItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView gridItem,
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
  public static WorkAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation, so the parent only supplies layout params here. Passing
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.work_app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkAppItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the search, so a break leaves id pointing at the view that
    // was absent. With no jiaobiao_work_space, the message names that id even though gridItem and
    // jiaobiaoWorkNum were found.
    missingId: {
      id = R.id.grid_item;
      ImageView gridItem = ViewBindings.findChildViewById(rootView, id);
      if (gridItem == null) {
        break missingId;
      }

      id = R.id.jiaobiao_work_num;
      TextView jiaobiaoWorkNum = ViewBindings.findChildViewById(rootView, id);
      if (jiaobiaoWorkNum == null) {
        break missingId;
      }

      id = R.id.jiaobiao_work_space;
      FrameLayout jiaobiaoWorkSpace = ViewBindings.findChildViewById(rootView, id);
      if (jiaobiaoWorkSpace == null) {
        break missingId;
      }

      id = R.id.text_item;
      TextView textItem = ViewBindings.findChildViewById(rootView, id);
      if (textItem == null) {
        break missingId;
      }

      // The binding is built only when all four children were found. The root cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new WorkAppItemBinding((LinearLayout) rootView, gridItem, jiaobiaoWorkNum,
          jiaobiaoWorkSpace, textItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

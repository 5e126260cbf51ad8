/*
 * Gives typed references to the views of the layout_immersive_base layout: three buttons, two head
 * images, two title texts, a head bar with a bottom line and a content FrameLayout, all under a
 * LinearLayout root. Both inflate overloads end in bind. bind checks each required child by id in
 * a fixed order and builds the instance only when all eleven are found. A missing view stops the
 * checks and raises an exception that names its id. The fields are final and set once by the
 * private constructor.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;

public final class LayoutImmersiveBaseBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also exposed as baseLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled by casting the root in bind rather than by an id lookup, so it always equals rootView.
   */
  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final Button btnRight2;

  @NonNull
  public final ImageView imageHead;

  @NonNull
  public final ImageView imageHeadArrow;

  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final RelativeLayout layoutHead;

  @NonNull
  public final View layoutHeadBottomLine;

  @NonNull
  public final LinearLayout layoutHeadTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleRight;

  /**
   * Private, so every instance comes from bind, after each view passed its null check.
   */
  private LayoutImmersiveBaseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull Button btnLeft, @NonNull Button btnRight,
      @NonNull Button btnRight2, @NonNull ImageView imageHead, @NonNull ImageView imageHeadArrow,
      @NonNull FrameLayout layoutContainer, @NonNull RelativeLayout layoutHead,
      @NonNull View layoutHeadBottomLine, @NonNull LinearLayout layoutHeadTitle,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleRight) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.btnRight2 = btnRight2;
    this.imageHead = imageHead;
    this.imageHeadArrow = imageHeadArrow;
    this.layoutContainer = layoutContainer;
    this.layoutHead = layoutHead;
    this.layoutHeadBottomLine = layoutHeadBottomLine;
    this.layoutHeadTitle = layoutHeadTitle;
    this.tvTitle = tvTitle;
    this.tvTitleRight = tvTitleRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImmersiveBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImmersiveBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Passing true would make inflate return the
    // parent rather than the layout root, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_immersive_base, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from layout_immersive_base; the root must be a LinearLayout, or the
   * casts throw ClassCastException.
   */
  @NonNull
  public static LayoutImmersiveBaseBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view not found.
    int id;
    missingId: {
      // Runs before any lookup, so a wrongly typed root fails here before any missing child is
      // reported.
      LinearLayout baseLayout = (LinearLayout) rootView;

      id = R.id.btn_left;
      // findViewById searches the root and its descendants, so nested children are found at any
      // depth.
      Button btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btn_right2;
      Button btnRight2 = rootView.findViewById(id);
      if (btnRight2 == null) {
        break missingId;
      }

      id = R.id.image_head;
      ImageView imageHead = rootView.findViewById(id);
      if (imageHead == null) {
        break missingId;
      }

      id = R.id.image_head_arrow;
      ImageView imageHeadArrow = rootView.findViewById(id);
      if (imageHeadArrow == null) {
        break missingId;
      }

      id = R.id.layout_container;
      FrameLayout layoutContainer = rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layout_head;
      RelativeLayout layoutHead = rootView.findViewById(id);
      if (layoutHead == null) {
        break missingId;
      }

      id = R.id.layout_head_bottom_line;
      View layoutHeadBottomLine = rootView.findViewById(id);
      if (layoutHeadBottomLine == null) {
        break missingId;
      }

      id = R.id.layout_head_title;
      LinearLayout layoutHeadTitle = rootView.findViewById(id);
      if (layoutHeadTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_right;
      TextView tvTitleRight = rootView.findViewById(id);
      if (tvTitleRight == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new LayoutImmersiveBaseBinding((LinearLayout) rootView, baseLayout, btnLeft, btnRight,
          btnRight2, imageHead, imageHeadArrow, layoutContainer, layoutHead, layoutHeadBottomLine,
          layoutHeadTitle, tvTitle, tvTitleRight);
    }
    // For example, if tv_title_right is absent, the first ten checks pass, id holds
    // tv_title_right's id at the break, and getResourceName turns it into the package:id/entry
    // name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

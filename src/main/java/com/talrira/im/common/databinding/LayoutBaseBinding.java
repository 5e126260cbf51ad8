/*
 * Gives typed references to the views of the layout_base layout: three buttons, two head images,
 * title texts, a head bar and a content FrameLayout under a LinearLayout root. Either inflate
 * overload inflates the layout and passes the new root to bind. bind looks up every required child
 * by id in a fixed order and builds an instance only when all are found; otherwise it throws,
 * naming the first absent id. Every field is final and set once by the private constructor, so an
 * instance never changes after bind returns it.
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

public final class LayoutBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
  public final RelativeLayout rlRootBtnright;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleRight;

  @NonNull
  public final View vTitleBlankLeft;

  /**
   * Private, so bind is the only way to create an instance, and each argument has already passed
   * its null check there.
   */
  private LayoutBaseBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout baseLayout,
      @NonNull Button btnLeft, @NonNull Button btnRight, @NonNull Button btnRight2,
      @NonNull ImageView imageHead, @NonNull ImageView imageHeadArrow,
      @NonNull FrameLayout layoutContainer, @NonNull RelativeLayout layoutHead,
      @NonNull View layoutHeadBottomLine, @NonNull LinearLayout layoutHeadTitle,
      @NonNull RelativeLayout rlRootBtnright, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleRight, @NonNull View vTitleBlankLeft) {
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
    this.rlRootBtnright = rlRootBtnright;
    this.tvTitle = tvTitle;
    this.tvTitleRight = tvTitleRight;
    this.vTitleBlankLeft = vTitleBlankLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach, so the root gets no layout params from a parent and the caller
   * must add it to a hierarchy.
   */
  @NonNull
  public static LayoutBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Passing true
    // here would make inflate return the parent instead of the layout root, so attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.layout_base, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from layout_base. The root must be a LinearLayout, or the
   * casts throw ClassCastException.
   */
  @NonNull
  public static LayoutBaseBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view not found.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than the missing-view error.
      LinearLayout baseLayout = (LinearLayout) rootView;

      id = R.id.btn_left;
      // findViewById searches the root and all of its descendants, so a child nested at any depth
      // is found.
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

      id = R.id.rl_root_btnright;
      RelativeLayout rlRootBtnright = rootView.findViewById(id);
      if (rlRootBtnright == null) {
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

      id = R.id.v_title_blank_left;
      View vTitleBlankLeft = rootView.findViewById(id);
      if (vTitleBlankLeft == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null views.
      return new LayoutBaseBinding((LinearLayout) rootView, baseLayout, btnLeft, btnRight,
          btnRight2, imageHead, imageHeadArrow, layoutContainer, layoutHead, layoutHeadBottomLine,
          layoutHeadTitle, rlRootBtnright, tvTitle, tvTitleRight, vTitleBlankLeft);
    }
    // getResourceName turns the numeric id into its full name in package:id/entry form. For
    // example, a layout lacking btn_right2 passes the btn_left and btn_right checks, breaks at
    // btn_right2, and the message names btn_right2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

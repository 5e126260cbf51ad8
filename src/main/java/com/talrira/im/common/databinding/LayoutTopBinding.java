/*
 * Gives typed references to the layout_top layout: a center title TextView, three right-side
 * ImageViews, a split line view and a RelativeLayout, under a LinearLayout root that is also
 * exposed as layoutTop. inflate inflates the layout and passes the root to bind. bind checks six
 * children by id in a fixed order and casts the root partway through. It returns an instance only
 * if every check passes, and otherwise throws an exception naming the first absent id.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;

public final class LayoutTopBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also exposed as layoutTop.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionbarMainCenterTitle;

  @NonNull
  public final ImageView actionbarMainRightContact;

  @NonNull
  public final ImageView actionbarMainRightImg;

  @NonNull
  public final ImageView actionbarMainRightMeeting;

  @NonNull
  public final View commonTopBottomSplit;

  /**
   * Filled by casting the root in bind, not by an id lookup, so it always equals rootView.
   */
  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final RelativeLayout title;

  private LayoutTopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionbarMainCenterTitle,
      @NonNull ImageView actionbarMainRightContact, @NonNull ImageView actionbarMainRightImg,
      @NonNull ImageView actionbarMainRightMeeting, @NonNull View commonTopBottomSplit,
      @NonNull LinearLayout layoutTop, @NonNull RelativeLayout title) {
    this.rootView = rootView;
    this.actionbarMainCenterTitle = actionbarMainCenterTitle;
    this.actionbarMainRightContact = actionbarMainRightContact;
    this.actionbarMainRightImg = actionbarMainRightImg;
    this.actionbarMainRightMeeting = actionbarMainRightMeeting;
    this.commonTopBottomSplit = commonTopBottomSplit;
    this.layoutTop = layoutTop;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done below so the layout root is
    // returned, and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view inflated from layout_top. The root must be a LinearLayout for the casts to
   * succeed.
   */
  @NonNull
  public static LayoutTopBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view not found.
    int id;
    missingId: {
      // Each lookup sets id first, so after a break, id names the view that was not found.
      id = R.id.actionbar_main_center_title;
      TextView actionbarMainCenterTitle = rootView.findViewById(id);
      if (actionbarMainCenterTitle == null) {
        break missingId;
      }

      id = R.id.actionbar_main_right_contact;
      ImageView actionbarMainRightContact = rootView.findViewById(id);
      if (actionbarMainRightContact == null) {
        break missingId;
      }

      id = R.id.actionbar_main_right_img;
      ImageView actionbarMainRightImg = rootView.findViewById(id);
      if (actionbarMainRightImg == null) {
        break missingId;
      }

      id = R.id.actionbar_main_right_meeting;
      ImageView actionbarMainRightMeeting = rootView.findViewById(id);
      if (actionbarMainRightMeeting == null) {
        break missingId;
      }

      id = R.id.common_top_bottom_split;
      View commonTopBottomSplit = rootView.findViewById(id);
      if (commonTopBottomSplit == null) {
        break missingId;
      }

      // This cast sits between lookups, so it runs only after the first five children were found.
      // A wrongly typed root that lacks an earlier child reports that missing id. If all five are
      // present, this cast throws ClassCastException instead.
      LinearLayout layoutTop = (LinearLayout) rootView;

      id = R.id.title;
      RelativeLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded and the root cast passed.
      return new LayoutTopBinding((LinearLayout) rootView, actionbarMainCenterTitle,
          actionbarMainRightContact, actionbarMainRightImg, actionbarMainRightMeeting,
          commonTopBottomSplit, layoutTop, title);
    }
    // getResourceName turns the failing id into its package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a top bar whose views are inflated straight into a caller's parent, so the binding's root
 * is that parent rather than a view of this layout. inflate adds the layout's views to the parent
 * and then binds by searching the parent for seven ids. bind can also be called on any view that
 * already contains them. A missing id ends in a NullPointerException naming it.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class TopbarBinding implements ViewBinding {
  /**
   * Typed as View because it holds whatever view bind was given, which is the caller's parent when
   * built through inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView topIvLeft;

  @NonNull
  public final ImageView topIvRight;

  @NonNull
  public final LinearLayout topRlLeft;

  @NonNull
  public final TextView topTvLeft;

  @NonNull
  public final TextView topTvRight;

  @NonNull
  public final TextView topTvTitle;

  @NonNull
  public final RelativeLayout topView;

  private TopbarBinding(@NonNull View rootView, @NonNull ImageView topIvLeft,
      @NonNull ImageView topIvRight, @NonNull LinearLayout topRlLeft, @NonNull TextView topTvLeft,
      @NonNull TextView topTvRight, @NonNull TextView topTvTitle, @NonNull RelativeLayout topView) {
    this.rootView = rootView;
    this.topIvLeft = topIvLeft;
    this.topIvRight = topIvRight;
    this.topRlLeft = topRlLeft;
    this.topTvLeft = topTvLeft;
    this.topTvRight = topTvRight;
    this.topTvTitle = topTvTitle;
    this.topView = topView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TopbarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The parent is required, since the layout's views go into it. This check gives a named
    // exception before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the views to parent and returns
    // parent. The result is therefore ignored, and bind searches parent.
    inflater.inflate(R.layout.topbar, parent);
    return bind(parent);
  }

  @NonNull
  public static TopbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups search the whole subtree of rootView in this order. Only the first missing id is
      // reported.
      id = R.id.top_iv_left;
      ImageView topIvLeft = rootView.findViewById(id);
      if (topIvLeft == null) {
        break missingId;
      }

      id = R.id.top_iv_right;
      ImageView topIvRight = rootView.findViewById(id);
      if (topIvRight == null) {
        break missingId;
      }

      id = R.id.top_rl_left;
      LinearLayout topRlLeft = rootView.findViewById(id);
      if (topRlLeft == null) {
        break missingId;
      }

      id = R.id.top_tv_left;
      TextView topTvLeft = rootView.findViewById(id);
      if (topTvLeft == null) {
        break missingId;
      }

      id = R.id.top_tv_right;
      TextView topTvRight = rootView.findViewById(id);
      if (topTvRight == null) {
        break missingId;
      }

      id = R.id.top_tv_title;
      TextView topTvTitle = rootView.findViewById(id);
      if (topTvTitle == null) {
        break missingId;
      }

      id = R.id.top_view;
      RelativeLayout topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      // Unlike the other bindings, the root is passed through without a cast, so any containing
      // view type is accepted.
      return new TopbarBinding(rootView, topIvLeft, topIvRight, topRlLeft, topTvLeft, topTvRight,
          topTvTitle, topView);
    }
    // id holds the id that failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the topbar layout, which is inflated straight into a required parent rather than as a
 * separate view. inflate attaches the layout's views to parent and then runs bind on parent, so
 * getRoot returns the parent container, not a view created here. bind finds seven required
 * children by ID and throws, naming the first one missing; contactTopBarSpit is looked up without
 * a check and may be null. Since no parent-less inflate exists, callers must supply the container
 * that will hold the bar.
 */
package com.talrira.contactkit.databinding;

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

import com.talrira.contactkit.R;

import java.util.Objects;

public final class TopbarBinding implements ViewBinding {
  /**
   * Typed as View, not LinearLayout, because it is whatever view was passed to bind; after inflate
   * it is the parent container.
   */
  @NonNull
  private final View rootView;

  /**
   * Null when the bound tree has no view with this ID; callers must check before use.
   */
  @Nullable
  public final View contactTopBarSpit;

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

  private TopbarBinding(@NonNull View rootView, @Nullable View contactTopBarSpit,
      @NonNull ImageView topIvLeft, @NonNull ImageView topIvRight,
      @NonNull LinearLayout topRlLeft, @NonNull TextView topTvLeft,
      @NonNull TextView topTvRight, @NonNull TextView topTvTitle,
      @NonNull RelativeLayout topView) {
    this.rootView = rootView;
    this.contactTopBarSpit = contactTopBarSpit;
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

  /**
   * Takes a non-null parent because the layout is always attached to it.
   */
  @NonNull
  public static TopbarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before any inflation if parent is null.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so the binding is built from
    // parent below rather than from the call's return value.
    inflater.inflate(R.layout.topbar, parent);
    // Binds against the whole parent, so if parent already holds another view with one of these
    // IDs, findViewById may return that one.
    return bind(parent);
  }

  @NonNull
  public static TopbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view: may be absent from the layout
      View contactTopBarSpit = rootView.findViewById(R.id.contact_top_bar_spit);
      // Required views start here; each one that is not found breaks to the error path.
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

      // No cast is needed, since rootView is kept as a plain View; contactTopBarSpit is passed on
      // even when null.
      return new TopbarBinding(rootView, contactTopBarSpit, topIvLeft, topIvRight, topRlLeft,
          topTvLeft, topTvRight, topTvTitle, topView);
    }
    // Only a required ID can reach this point, because the optional lookup never breaks out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the rce_activity_base layout, whose root is a LinearLayout, to ten typed child views.
 * inflate builds the tree, optionally adds it to a parent, and passes the root to bind. bind looks
 * up the ten IDs in alphabetical field order and builds the binding only if all of them are
 * present. The first absent ID ends the search and is reported through its resource name in a
 * NullPointerException. Apart from the final view references, the instance holds no state.
 */
package cn.rongcloud.rce.res.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.rongcloud.rce.res.R;

public final class RceActivityBaseBinding implements ViewBinding {
  /**
   * Returned by getRoot; every public field is a view found under it by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so any view class carrying this ID passes the lookup.
   */
  @NonNull
  public final View actionBarDivider;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final ImageButton imgbtnNavBack;

  @NonNull
  public final ImageButton imgbtnNavOption;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llNavTitle;

  @NonNull
  public final RelativeLayout rlActionbar;

  @NonNull
  public final TextView tvNavMidTitle;

  @NonNull
  public final TextView tvNavSubTitle;

  @NonNull
  public final TextView tvNavTitle;

  private RceActivityBaseBinding(@NonNull LinearLayout rootView, @NonNull View actionBarDivider,
      @NonNull Button btnLeft, @NonNull ImageButton imgbtnNavBack,
      @NonNull ImageButton imgbtnNavOption, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llNavTitle, @NonNull RelativeLayout rlActionbar,
      @NonNull TextView tvNavMidTitle, @NonNull TextView tvNavSubTitle,
      @NonNull TextView tvNavTitle) {
    this.rootView = rootView;
    this.actionBarDivider = actionBarDivider;
    this.btnLeft = btnLeft;
    this.imgbtnNavBack = imgbtnNavBack;
    this.imgbtnNavOption = imgbtnNavOption;
    this.llContent = llContent;
    this.llNavTitle = llNavTitle;
    this.rlActionbar = rlActionbar;
    this.tvNavMidTitle = tvNavMidTitle;
    this.tvNavSubTitle = tvNavSubTitle;
    this.tvNavTitle = tvNavTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RceActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RceActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout root itself; parent only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.rce_activity_base, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceActivityBaseBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the ID that failed. If rl_actionbar is missing, the first six
    // lookups have succeeded, id equals R.id.rl_actionbar, and the three title TextViews are never
    // searched.
    missingId: {
      id = R.id.action_bar_divider;
      View actionBarDivider = rootView.findViewById(id);
      if (actionBarDivider == null) {
        break missingId;
      }

      id = R.id.btn_left;
      // findViewById casts to the declared type, so a view with ID btn_left that is not a Button
      // throws ClassCastException here instead of reaching the missing-ID path.
      Button btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.imgbtn_nav_back;
      ImageButton imgbtnNavBack = rootView.findViewById(id);
      if (imgbtnNavBack == null) {
        break missingId;
      }

      id = R.id.imgbtn_nav_option;
      ImageButton imgbtnNavOption = rootView.findViewById(id);
      if (imgbtnNavOption == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_nav_title;
      LinearLayout llNavTitle = rootView.findViewById(id);
      if (llNavTitle == null) {
        break missingId;
      }

      id = R.id.rl_actionbar;
      RelativeLayout rlActionbar = rootView.findViewById(id);
      if (rlActionbar == null) {
        break missingId;
      }

      id = R.id.tv_nav_mid_title;
      TextView tvNavMidTitle = rootView.findViewById(id);
      if (tvNavMidTitle == null) {
        break missingId;
      }

      id = R.id.tv_nav_sub_title;
      TextView tvNavSubTitle = rootView.findViewById(id);
      if (tvNavSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_nav_title;
      TextView tvNavTitle = rootView.findViewById(id);
      if (tvNavTitle == null) {
        break missingId;
      }

      // This is reached only when all ten views exist; the cast requires the root given to bind to
      // be a LinearLayout.
      return new RceActivityBaseBinding((LinearLayout) rootView, actionBarDivider, btnLeft,
          imgbtnNavBack, imgbtnNavOption, llContent, llNavTitle, rlActionbar, tvNavMidTitle,
          tvNavSubTitle, tvNavTitle);
    }
    // getResourceName turns the failing ID into the package:id/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

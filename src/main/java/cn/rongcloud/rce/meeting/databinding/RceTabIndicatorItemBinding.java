/*
 * Binds the rce_tab_indicator_item layout, whose root is a RelativeLayout, to five typed
 * child-view fields. Both inflate overloads inflate the layout and delegate to bind, and bind can
 * also be called on a view inflated elsewhere. Each child is found with findViewById in a fixed
 * order, and the first one missing aborts construction, so a binding object exists only when all
 * five views were found.
 */
package cn.rongcloud.rce.meeting.databinding;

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

import cn.rongcloud.rce.meeting.R;
import cn.rongcloud.rce.ui.widget.DraggableFlagView;

public final class RceTabIndicatorItemBinding implements ViewBinding {
  /**
   * This is exposed through getRoot as a RelativeLayout, which narrows the View return type of the
   * interface; the five public fields are views found at or under it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DraggableFlagView dfvRemind;

  @NonNull
  public final ImageView ivTabIndicator;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final TextView tvTabIndicator;

  /**
   * This field is typed only as View, so a view of any class carrying this ID satisfies the
   * lookup.
   */
  @NonNull
  public final View viewPlaceHolder;

  private RceTabIndicatorItemBinding(@NonNull RelativeLayout rootView,
      @NonNull DraggableFlagView dfvRemind, @NonNull ImageView ivTabIndicator,
      @NonNull LinearLayout llTab, @NonNull TextView tvTabIndicator,
      @NonNull View viewPlaceHolder) {
    this.rootView = rootView;
    this.dfvRemind = dfvRemind;
    this.ivTabIndicator = ivTabIndicator;
    this.llTab = llTab;
    this.tvTabIndicator = tvTabIndicator;
    this.viewPlaceHolder = viewPlaceHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RceTabIndicatorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RceTabIndicatorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false resolves the root's layout params against parent but
    // still returns the layout root itself, which bind needs.
    View root = inflater.inflate(R.layout.rce_tab_indicator_item, parent, false);
    // Attachment is done by hand after inflation; with attachToParent true, a null parent makes
    // the addView call throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceTabIndicatorItemBinding bind(@NonNull View rootView) {
    int id;
    // On any break, id still names the lookup that failed. If ll_tab is missing, dfv_remind and
    // iv_tab_indicator have been found, id equals R.id.ll_tab, and tv_tab_indicator and
    // view_place_holder are never searched.
    missingId: {
      id = R.id.dfv_remind;
      DraggableFlagView dfvRemind = rootView.findViewById(id);
      if (dfvRemind == null) {
        break missingId;
      }

      id = R.id.iv_tab_indicator;
      ImageView ivTabIndicator = rootView.findViewById(id);
      if (ivTabIndicator == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.tv_tab_indicator;
      TextView tvTabIndicator = rootView.findViewById(id);
      if (tvTabIndicator == null) {
        break missingId;
      }

      id = R.id.view_place_holder;
      View viewPlaceHolder = rootView.findViewById(id);
      if (viewPlaceHolder == null) {
        break missingId;
      }

      // This is reached only after all five lookups succeed; the cast fails with
      // ClassCastException if the root given to bind is not a RelativeLayout.
      return new RceTabIndicatorItemBinding((RelativeLayout) rootView, dfvRemind, ivTabIndicator,
          llTab, tvTabIndicator, viewPlaceHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

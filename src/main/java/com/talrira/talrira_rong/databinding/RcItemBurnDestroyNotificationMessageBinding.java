/*
 * Gives typed access to the rc_item_burn_destroy_notification_message layout, which exposes only
 * its ConstraintLayout root and no child views. bind does no lookups; it only rejects a null view
 * and casts it.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class RcItemBurnDestroyNotificationMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private RcItemBurnDestroyNotificationMessageBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcItemBurnDestroyNotificationMessageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcItemBurnDestroyNotificationMessageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and bind's cast holds; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.rc_item_burn_destroy_notification_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcItemBurnDestroyNotificationMessageBinding bind(@NonNull View rootView) {
    // Explicit check because no findViewById call would otherwise fail on null; the message names
    // the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RcItemBurnDestroyNotificationMessageBinding((ConstraintLayout) rootView);
  }
}

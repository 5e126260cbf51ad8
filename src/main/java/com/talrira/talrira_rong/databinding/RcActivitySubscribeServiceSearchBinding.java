/*
 * Binds a layout that exposes only its ConstraintLayout root, both through getRoot and through
 * rcCoordinatorlayout. bind looks nothing up by id, so it can fail only on a null root or on a
 * root of another type.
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

public final class RcActivitySubscribeServiceSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rcCoordinatorlayout;

  private RcActivitySubscribeServiceSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rcCoordinatorlayout) {
    this.rootView = rootView;
    this.rcCoordinatorlayout = rcCoordinatorlayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcActivitySubscribeServiceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcActivitySubscribeServiceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rc_activity_subscribe_service_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcActivitySubscribeServiceSearchBinding bind(@NonNull View rootView) {
    // With no child ids to report, a null root is rejected with its own message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; the cast throws ClassCastException if the top element is not a
    // ConstraintLayout.
    ConstraintLayout rcCoordinatorlayout = (ConstraintLayout) rootView;

    return new RcActivitySubscribeServiceSearchBinding((ConstraintLayout) rootView,
        rcCoordinatorlayout);
  }
}

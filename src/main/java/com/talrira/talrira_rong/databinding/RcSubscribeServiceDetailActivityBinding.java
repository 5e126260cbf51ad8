/*
 * Wraps a layout whose root is a FrameLayout and that has no looked-up children. The root is
 * exposed both through getRoot() and as the container field. inflate builds the view and hands it
 * to bind, which only checks the root for null and casts it.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class RcSubscribeServiceDetailActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private RcSubscribeServiceDetailActivityBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcSubscribeServiceDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcSubscribeServiceDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; a non-null parent is needed only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.rc_subscribe_service_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcSubscribeServiceDetailActivityBinding bind(@NonNull View rootView) {
    // Guards the @NonNull contract at run time, so a null argument fails with a named exception
    // instead of a bare cast failure.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container is the root view itself, so container and getRoot() refer to the same FrameLayout.
    // A non-FrameLayout root throws ClassCastException.
    FrameLayout container = (FrameLayout) rootView;

    return new RcSubscribeServiceDetailActivityBinding((FrameLayout) rootView, container);
  }
}

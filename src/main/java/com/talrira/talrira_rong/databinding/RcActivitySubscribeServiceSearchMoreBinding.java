/*
 * Wraps a layout for which only the LinearLayout root is exposed, so the binding does nothing
 * beyond inflating, type-checking and returning that root.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class RcActivitySubscribeServiceSearchMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RcActivitySubscribeServiceSearchMoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcActivitySubscribeServiceSearchMoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcActivitySubscribeServiceSearchMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true, addView attaches the
    // root and needs a non-null parent.
    View root = inflater.inflate(R.layout.rc_activity_subscribe_service_search_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcActivitySubscribeServiceSearchMoreBinding bind(@NonNull View rootView) {
    // No child views are looked up, so a null root is the only case rejected by message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new RcActivitySubscribeServiceSearchMoreBinding((LinearLayout) rootView);
  }
}

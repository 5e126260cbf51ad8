/*
 * Wraps the actionbar_custom_view_done_discard layout and exposes only its LinearLayout root, with
 * no child views recorded. Both inflate overloads end in bind, so every instance comes from a root
 * that has been null-checked and cast.
 */
package com.talrira.feature.plugins.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.plugins.R;

import java.util.Objects;

public final class ActionbarCustomViewDoneDiscardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActionbarCustomViewDoneDiscardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarCustomViewDoneDiscardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarCustomViewDoneDiscardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params, while attaching is left to the next step.
    View root = inflater.inflate(R.layout.actionbar_custom_view_done_discard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarCustomViewDoneDiscardBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // A root that is not a LinearLayout fails here with a ClassCastException.
    return new ActionbarCustomViewDoneDiscardBinding((LinearLayout) rootView);
  }
}

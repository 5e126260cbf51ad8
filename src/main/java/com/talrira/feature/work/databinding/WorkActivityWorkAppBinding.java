/*
 * Binds the work_activity_work_app layout, which exposes no child views, so the binding only holds
 * and returns its ConstraintLayout root.
 */
package com.talrira.feature.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.work.R;

import java.util.Objects;

public final class WorkActivityWorkAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private WorkActivityWorkAppBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkActivityWorkAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkActivityWorkAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and attached afterwards, so the parent supplies
    // layout params. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.work_activity_work_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkActivityWorkAppBinding bind(@NonNull View rootView) {
    // No ids are looked up, so the only checks are this null test and the cast below, which throws
    // ClassCastException for a root of another type.
    Objects.requireNonNull(rootView, "rootView");

    return new WorkActivityWorkAppBinding((ConstraintLayout) rootView);
  }
}

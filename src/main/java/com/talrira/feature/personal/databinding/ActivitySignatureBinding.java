/*
 * Gives typed access to the activity_signature layout, whose only bound view is its
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind does no id lookups,
 * so it has no missing-view error; it only rejects a null root and casts it.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivitySignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout activitySignature;

  private ActivitySignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activitySignature) {
    this.rootView = rootView;
    this.activitySignature = activitySignature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and be stored, because casting null does
    // not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout activitySignature = (ConstraintLayout) rootView;

    return new ActivitySignatureBinding((ConstraintLayout) rootView, activitySignature);
  }
}

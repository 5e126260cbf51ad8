/*
 * Gives typed access to the fg_activity_more_setting layout, whose only bound view is its
 * LinearLayout root, exposed as moreSettingContainer. inflate builds the tree and passes it to
 * bind. bind does no id lookups; it rejects a null root and casts it.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class FgActivityMoreSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout moreSettingContainer;

  private FgActivityMoreSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout moreSettingContainer) {
    this.rootView = rootView;
    this.moreSettingContainer = moreSettingContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgActivityMoreSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgActivityMoreSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fg_activity_more_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgActivityMoreSettingBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check is what stops a null root from being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout moreSettingContainer = (LinearLayout) rootView;

    return new FgActivityMoreSettingBinding((LinearLayout) rootView, moreSettingContainer);
  }
}

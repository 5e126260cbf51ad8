/*
 * Binds the install screen layout, whose root is a ConstraintLayout, without exposing any child
 * view. inflate loads the layout detached, adds it to a parent if asked, and then bind wraps the
 * root.
 */
package com.talrira.feature.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.appstore.R;

public final class AppstoreInstallApkActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AppstoreInstallApkActivityBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppstoreInstallApkActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppstoreInstallApkActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appstore_install_apk_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppstoreInstallApkActivityBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this null check is the only validation, and it reports the
    // parameter name rather than a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new AppstoreInstallApkActivityBinding((ConstraintLayout) rootView);
  }
}

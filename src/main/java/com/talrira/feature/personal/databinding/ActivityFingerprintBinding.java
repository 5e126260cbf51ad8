/*
 * Binds the activity_fingerprint layout: a LinearLayout root holding a CheckBox and a LinearLayout
 * container, both found by id. inflate produces the tree and delegates to bind, which checks both
 * ids in order. bind throws a NullPointerException naming the first one it cannot find, and
 * otherwise returns a binding whose fields are all non-null.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityFingerprintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox fingerprintSwich;

  @NonNull
  public final LinearLayout fingerprintSwichLayout;

  private ActivityFingerprintBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox fingerprintSwich, @NonNull LinearLayout fingerprintSwichLayout) {
    this.rootView = rootView;
    this.fingerprintSwich = fingerprintSwich;
    this.fingerprintSwichLayout = fingerprintSwichLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fingerprint, parent, false);
    // The view is added only after inflation, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFingerprintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fingerprint_swich;
      CheckBox fingerprintSwich = rootView.findViewById(id);
      if (fingerprintSwich == null) {
        break missingId;
      }

      id = R.id.fingerprint_swich_layout;
      // findViewById searches the root and all its descendants, so this container need not be a
      // direct child of the root.
      LinearLayout fingerprintSwichLayout = rootView.findViewById(id);
      if (fingerprintSwichLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityFingerprintBinding((LinearLayout) rootView, fingerprintSwich,
          fingerprintSwichLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

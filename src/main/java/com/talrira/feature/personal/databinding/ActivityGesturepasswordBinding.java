/*
 * Gives typed access to the two LinearLayout containers and one CheckBox of the
 * activity_gesturepassword layout, under a LinearLayout root. A caller either inflates the layout,
 * optionally adding it to a parent, or passes an existing root to bind. bind resolves
 * gesturepassword_change_layout, then gesturepassword_swich, then gesturepassword_swich_layout. It
 * stops at the first one that is absent by throwing a NullPointerException with that id's resource
 * name, so callers can rely on every field being set.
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

public final class ActivityGesturepasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout gesturepasswordChangeLayout;

  @NonNull
  public final CheckBox gesturepasswordSwich;

  @NonNull
  public final LinearLayout gesturepasswordSwichLayout;

  private ActivityGesturepasswordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout gesturepasswordChangeLayout, @NonNull CheckBox gesturepasswordSwich,
      @NonNull LinearLayout gesturepasswordSwichLayout) {
    this.rootView = rootView;
    this.gesturepasswordChangeLayout = gesturepasswordChangeLayout;
    this.gesturepasswordSwich = gesturepasswordSwich;
    this.gesturepasswordSwichLayout = gesturepasswordSwichLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGesturepasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the returned root is detached and its layout params are not
    // derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGesturepasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gesturepassword, parent, false);
    if (attachToParent) {
      // Adding here, rather than inflating with attachToRoot true, keeps root as the inflated
      // layout itself instead of the parent. With a null parent this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGesturepasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gesturepassword_change_layout;
      LinearLayout gesturepasswordChangeLayout = rootView.findViewById(id);
      if (gesturepasswordChangeLayout == null) {
        break missingId;
      }

      id = R.id.gesturepassword_swich;
      CheckBox gesturepasswordSwich = rootView.findViewById(id);
      if (gesturepasswordSwich == null) {
        break missingId;
      }

      id = R.id.gesturepassword_swich_layout;
      LinearLayout gesturepasswordSwichLayout = rootView.findViewById(id);
      if (gesturepasswordSwichLayout == null) {
        break missingId;
      }

      return new ActivityGesturepasswordBinding((LinearLayout) rootView,
          gesturepasswordChangeLayout, gesturepasswordSwich, gesturepasswordSwichLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

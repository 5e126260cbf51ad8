/*
 * Binds the activity_permissions_explain layout, a LinearLayout root with two TextViews exposed as
 * enterApp and permissionsOpen. inflate builds the tree and delegates to bind. bind finds
 * enter_app and then permissions_open by id and throws a NullPointerException naming the first
 * absent one, so a returned binding always has both views.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityPermissionsExplainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView enterApp;

  @NonNull
  public final TextView permissionsOpen;

  private ActivityPermissionsExplainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView enterApp, @NonNull TextView permissionsOpen) {
    this.rootView = rootView;
    this.enterApp = enterApp;
    this.permissionsOpen = permissionsOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the ViewBinding return type from View to LinearLayout, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityPermissionsExplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionsExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_permissions_explain, parent, false);
    // Only here is the view attached; a true flag with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionsExplainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.enter_app;
      TextView enterApp = rootView.findViewById(id);
      if (enterApp == null) {
        break missingId;
      }

      id = R.id.permissions_open;
      TextView permissionsOpen = rootView.findViewById(id);
      if (permissionsOpen == null) {
        break missingId;
      }

      return new ActivityPermissionsExplainBinding((LinearLayout) rootView, enterApp,
          permissionsOpen);
    }
    // Reached only through a break, with id holding the last value assigned before it, which is
    // the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

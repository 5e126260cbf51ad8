/*
 * Binds layout activity_device_rename, whose one required view is an EditTextField with ID name,
 * to a final field. The inflate overloads inflate the layout and pass its root to bind. bind
 * either wraps root and field together or throws NullPointerException naming the absent ID.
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
import com.optimus.edittextfield.EditTextField;

public final class ActivityDeviceRenameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextField name;

  private ActivityDeviceRenameBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextField name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceRenameBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing, it is reported by its ID.
    int id;
    missingId: {
      id = R.id.name;
      // The found view is cast to EditTextField on assignment, so a view with this ID of another
      // class throws ClassCastException here rather than taking the break.
      EditTextField name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new ActivityDeviceRenameBinding((LinearLayout) rootView, name);
    }
    // This point is reached only through the break, so id is R.id.name and the message ends in
    // :id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

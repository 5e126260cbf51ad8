/*
 * Binds the activity_multi_login_manage layout, whose root is a ConstraintLayout holding a Button,
 * an ImageView and a TextView. Both inflate overloads call bind, which looks up the three children
 * by id. It throws on the first missing one, naming its resource; otherwise it builds the binding
 * through the private constructor.
 */
package com.talrira.feature.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.login.R;

public final class ActivityMultiLoginManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  /**
   * Private, so only bind creates instances, and only once all three views are found.
   */
  private ActivityMultiLoginManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull ImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiLoginManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiLoginManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that root is the ConstraintLayout itself. When attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_multi_login_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiLoginManageBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one leaves the block and is reported.
    int id;
    // If all three views are missing, only R.id.button is named, because it is checked first.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Unlike the login bindings, the root has no
      // public field, so getRoot is the only way to reach it.
      return new ActivityMultiLoginManageBinding((ConstraintLayout) rootView, button, imageView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

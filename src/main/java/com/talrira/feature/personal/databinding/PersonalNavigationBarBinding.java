/*
 * Binds the personal_navigation_bar layout, which has no child lookups; its LinearLayout root is
 * exposed through getRoot and again as personalNavigrationBar. inflate builds the tree, optionally
 * attaches it and passes it to bind, which rejects null and casts.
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

public final class PersonalNavigationBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same view as rootView, since bind passes the root for both arguments.
   */
  @NonNull
  public final LinearLayout personalNavigrationBar;

  private PersonalNavigationBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout personalNavigrationBar) {
    this.rootView = rootView;
    this.personalNavigrationBar = personalNavigrationBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.personal_navigation_bar, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalNavigationBarBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds, which would give a binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both casts apply to the same view; a non-LinearLayout root throws ClassCastException.
    return new PersonalNavigationBarBinding((LinearLayout) rootView, (LinearLayout) rootView);
  }
}

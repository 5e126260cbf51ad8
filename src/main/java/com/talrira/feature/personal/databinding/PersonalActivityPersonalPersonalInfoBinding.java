/*
 * Binds the personal_activity_personal_personal_info layout, holding its head image view and
 * exposing the LinearLayout root both through getRoot and as layoutImageHead. inflate builds the
 * tree, optionally attaches it to the parent, and hands it to bind. bind needs exactly one child
 * lookup and throws naming R.id.head if it fails.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class PersonalActivityPersonalPersonalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView head;

  /**
   * Same object as rootView; bind assigns the root here instead of searching for it.
   */
  @NonNull
  public final LinearLayout layoutImageHead;

  private PersonalActivityPersonalPersonalInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView head, @NonNull LinearLayout layoutImageHead) {
    this.rootView = rootView;
    this.head = head;
    this.layoutImageHead = layoutImageHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalActivityPersonalPersonalInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalActivityPersonalPersonalInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root; parent only shapes
    // its layout parameters.
    View root = inflater.inflate(R.layout.personal_activity_personal_personal_info, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalActivityPersonalPersonalInfoBinding bind(@NonNull View rootView) {
    int id;
    // Only head is looked up, so the only ID this block can report as missing is R.id.head.
    missingId: {
      id = R.id.head;
      ImageView head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      // A cast of the root, which cannot fail as a lookup but throws ClassCastException for a
      // non-LinearLayout root.
      LinearLayout layoutImageHead = (LinearLayout) rootView;

      return new PersonalActivityPersonalPersonalInfoBinding((LinearLayout) rootView, head,
          layoutImageHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the activity_show_phone_number layout: a current-mobile text
 * view and a next button. inflate builds the tree and hands it to bind. bind finds both views by
 * id and throws a NullPointerException naming the first missing one, checking current_mobile
 * before next.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityShowPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentMobile;

  @NonNull
  public final Button next;

  private ActivityShowPhoneNumberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentMobile, @NonNull Button next) {
    this.rootView = rootView;
    this.currentMobile = currentMobile;
    this.next = next;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment, which leaves the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_show_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowPhoneNumberBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.current_mobile;
      TextView currentMobile = rootView.findViewById(id);
      if (currentMobile == null) {
        break missingId;
      }

      // Reached only if current_mobile was found; id now names next for the error path.
      id = R.id.next;
      Button next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new ActivityShowPhoneNumberBinding((LinearLayout) rootView, currentMobile, next);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

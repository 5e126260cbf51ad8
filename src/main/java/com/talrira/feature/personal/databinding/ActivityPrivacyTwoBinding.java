/*
 * Gives typed access to the views of the activity_privacy_two layout. Both inflate overloads build
 * the view tree and pass it to bind, which can also be called on a tree inflated elsewhere. bind
 * finds each required child by id and throws a NullPointerException naming the first missing id,
 * so a returned binding has no null fields. The root must be a LinearLayout and is kept both as
 * rootView and as personalActivityPrivacyTwo.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityPrivacyTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView catchSize;

  @NonNull
  public final LinearLayout personalActivityPrivacyTwo;

  @NonNull
  public final ImageView up;

  @NonNull
  public final RelativeLayout upRl;

  @NonNull
  public final ImageView upsame;

  @NonNull
  public final RelativeLayout upsameRl;

  private ActivityPrivacyTwoBinding(@NonNull LinearLayout rootView, @NonNull TextView catchSize,
      @NonNull LinearLayout personalActivityPrivacyTwo, @NonNull ImageView up,
      @NonNull RelativeLayout upRl, @NonNull ImageView upsame, @NonNull RelativeLayout upsameRl) {
    this.rootView = rootView;
    this.catchSize = catchSize;
    this.personalActivityPrivacyTwo = personalActivityPrivacyTwo;
    this.up = up;
    this.upRl = upRl;
    this.upsame = upsame;
    this.upsameRl = upsameRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params from it, while attaching stays
    // a separate step. When attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_privacy_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyTwoBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // Lookups run in field order, and the first one that fails ends the block. Only that id is
      // reported, even if later views are also absent.
      id = R.id.catch_size;
      TextView catchSize = rootView.findViewById(id);
      if (catchSize == null) {
        break missingId;
      }

      // No lookup here: the root is cast, so a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout personalActivityPrivacyTwo = (LinearLayout) rootView;

      id = R.id.up;
      ImageView up = rootView.findViewById(id);
      if (up == null) {
        break missingId;
      }

      id = R.id.upRl;
      RelativeLayout upRl = rootView.findViewById(id);
      if (upRl == null) {
        break missingId;
      }

      id = R.id.upsame;
      ImageView upsame = rootView.findViewById(id);
      if (upsame == null) {
        break missingId;
      }

      id = R.id.upsameRl;
      RelativeLayout upsameRl = rootView.findViewById(id);
      if (upsameRl == null) {
        break missingId;
      }

      return new ActivityPrivacyTwoBinding((LinearLayout) rootView, catchSize,
          personalActivityPrivacyTwo, up, upRl, upsame, upsameRl);
    }
    // Reached only through a break. getResourceName turns the int id into its full package:id/name
    // form, so a missing upRl gives a message ending in id/upRl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

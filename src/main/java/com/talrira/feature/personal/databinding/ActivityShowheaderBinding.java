/*
 * Gives typed access to the views of the activity_showheader layout: its LinearLayout root and a
 * ZoomImageView. inflate builds the tree and hands it to bind. bind takes the root by cast and
 * finds the zoom view by id, throwing a NullPointerException with the zoomview resource name if it
 * is absent.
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
import com.talrira.im.view.ZoomImageView;

public final class ActivityShowheaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken by cast in bind rather than by id.
   */
  @NonNull
  public final LinearLayout personalActivityShowheader;

  @NonNull
  public final ZoomImageView zoomview;

  private ActivityShowheaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout personalActivityShowheader, @NonNull ZoomImageView zoomview) {
    this.rootView = rootView;
    this.personalActivityShowheader = personalActivityShowheader;
    this.zoomview = zoomview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowheaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_showheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowheaderBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // Cast before any id is assigned; it needs no lookup, so it can never take the missing-id
      // path.
      LinearLayout personalActivityShowheader = (LinearLayout) rootView;

      id = R.id.zoomview;
      ZoomImageView zoomview = rootView.findViewById(id);
      if (zoomview == null) {
        break missingId;
      }

      return new ActivityShowheaderBinding((LinearLayout) rootView, personalActivityShowheader,
          zoomview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

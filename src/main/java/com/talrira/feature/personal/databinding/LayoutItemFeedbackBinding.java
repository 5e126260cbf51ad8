/*
 * Binds R.layout.layout_item_feedback, whose root is a FrameLayout holding two required
 * ImageViews. Either inflate overload inflates the layout, optionally adds it to a parent, and
 * passes the root to bind. bind finds feed_back_delete and then feed_back_image, and builds the
 * binding only when both exist.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class LayoutItemFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView feedBackDelete;

  @NonNull
  public final ImageView feedBackImage;

  private LayoutItemFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView feedBackDelete, @NonNull ImageView feedBackImage) {
    this.rootView = rootView;
    this.feedBackDelete = feedBackDelete;
    this.feedBackImage = feedBackImage;
  }

  /**
   * Returns the root typed as FrameLayout, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_feedback, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view; its ID is reported below.
    int id;
    missingId: {
      id = R.id.feed_back_delete;
      ImageView feedBackDelete = rootView.findViewById(id);
      if (feedBackDelete == null) {
        break missingId;
      }

      // Checked only after feed_back_delete was found; if both are absent, the message names
      // feed_back_delete, the first one tried.
      id = R.id.feed_back_image;
      ImageView feedBackImage = rootView.findViewById(id);
      if (feedBackImage == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout, not the LinearLayout used
      // by the other bindings here.
      return new LayoutItemFeedbackBinding((FrameLayout) rootView, feedBackDelete, feedBackImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

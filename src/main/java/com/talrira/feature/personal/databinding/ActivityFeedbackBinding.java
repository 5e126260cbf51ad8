/*
 * Wraps a LinearLayout-rooted view tree and exposes its feedback text field, length label and
 * photo list as typed fields. Callers get an instance from inflate, which builds the tree from the
 * activity_feedback layout and hands it to bind, or they call bind directly on a tree that already
 * exists. bind looks up each child by id in a fixed order and throws as soon as one is absent, so
 * a returned binding holds only non-null references.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, since bind sets both from the root view cast to
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout activityFeedback;

  @NonNull
  public final EditText feedBackContent;

  @NonNull
  public final TextView feedBackLength;

  @NonNull
  public final RecyclerView feedBackPhotos;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityFeedback, @NonNull EditText feedBackContent,
      @NonNull TextView feedBackLength, @NonNull RecyclerView feedBackPhotos) {
    this.rootView = rootView;
    this.activityFeedback = activityFeedback;
    this.feedBackContent = feedBackContent;
    this.feedBackLength = feedBackLength;
    this.feedBackPhotos = feedBackPhotos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. The add happens below only when asked for, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root itself serves as this view, so a root that is not a LinearLayout fails here with
      // a ClassCastException before any id lookup.
      LinearLayout activityFeedback = (LinearLayout) rootView;

      id = R.id.feed_back_content;
      EditText feedBackContent = rootView.findViewById(id);
      if (feedBackContent == null) {
        break missingId;
      }

      id = R.id.feed_back_length;
      TextView feedBackLength = rootView.findViewById(id);
      if (feedBackLength == null) {
        break missingId;
      }

      id = R.id.feed_back_photos;
      RecyclerView feedBackPhotos = rootView.findViewById(id);
      if (feedBackPhotos == null) {
        break missingId;
      }

      return new ActivityFeedbackBinding((LinearLayout) rootView, activityFeedback, feedBackContent,
          feedBackLength, feedBackPhotos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

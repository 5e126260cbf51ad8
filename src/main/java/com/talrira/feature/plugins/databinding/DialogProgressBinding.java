/*
 * Binds the dialog_progress layout, a LinearLayout root with a ProgressBar and a TextView. bind
 * finds the two children by id in that order and throws a NullPointerException naming the first
 * one absent; toolbar is the root itself, so getRoot and toolbar return the same view.
 */
package com.talrira.feature.plugins.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.plugins.R;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressText;

  /**
   * Holds the root LinearLayout, assigned by a cast in bind, not a child found by id.
   */
  @NonNull
  public final LinearLayout toolbar;

  private DialogProgressBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progress,
      @NonNull TextView progressText, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.progress = progress;
    this.progressText = progressText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; whether it is attached depends on
    // attachToParent.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If progress is missing, id holds R.id.progress and progress_text is never searched; if only
    // progress_text is missing, the error names progress_text.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      // Assigned only after both lookups succeed, so a root of the wrong type fails with a
      // ClassCastException after the children are found.
      LinearLayout toolbar = (LinearLayout) rootView;

      // The root appears twice in this call, as rootView and as toolbar.
      return new DialogProgressBinding((LinearLayout) rootView, progress, progressText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the actionbar_done_button layout, a FrameLayout root with one TextView child. Each inflate
 * overload ends in bind, which requires that child and throws a NullPointerException naming its id
 * when it is absent. actionbarDone and getRoot both return the root.
 */
package com.talrira.feature.plugins.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.plugins.R;

public final class ActionbarDoneButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the root itself, cast in bind, not a separate child view.
   */
  @NonNull
  public final FrameLayout actionbarDone;

  @NonNull
  public final TextView actionbarDoneTextview;

  private ActionbarDoneButtonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout actionbarDone, @NonNull TextView actionbarDoneTextview) {
    this.rootView = rootView;
    this.actionbarDone = actionbarDone;
    this.actionbarDoneTextview = actionbarDoneTextview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarDoneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarDoneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached by addView below, and only
    // when asked.
    View root = inflater.inflate(R.layout.actionbar_done_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarDoneButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only one lookup can fail, so if the block is left early, id always holds
    // R.id.actionbar_done_textview.
    missingId: {
      FrameLayout actionbarDone = (FrameLayout) rootView;

      id = R.id.actionbar_done_textview;
      TextView actionbarDoneTextview = rootView.findViewById(id);
      if (actionbarDoneTextview == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as actionbarDone.
      return new ActionbarDoneButtonBinding((FrameLayout) rootView, actionbarDone,
          actionbarDoneTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

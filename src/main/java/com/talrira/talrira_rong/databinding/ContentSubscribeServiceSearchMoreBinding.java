/*
 * Wraps the content_subscribe_service_search_more layout in a binding that keeps only its
 * ConstraintLayout root and looks up no children. Both inflate overloads build the tree and finish
 * in bind.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class ContentSubscribeServiceSearchMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentSubscribeServiceSearchMoreBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSubscribeServiceSearchMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSubscribeServiceSearchMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_subscribe_service_search_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSubscribeServiceSearchMoreBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null argument at run time, so bind checks explicitly and
    // throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a ConstraintLayout; any other root type throws
    // ClassCastException instead of a NullPointerException.
    return new ContentSubscribeServiceSearchMoreBinding((ConstraintLayout) rootView);
  }
}

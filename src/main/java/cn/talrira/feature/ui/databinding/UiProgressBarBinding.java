/*
 * Binds a progress-bar layout made of a ConstraintLayout root holding one required
 * LinearProgressIndicator. Callers use either inflate overload, both of which finish in bind, or
 * call bind on a view they already have. The indicator is resolved once and exposed through a
 * final field, and getRoot returns the ConstraintLayout for adding to a container.
 */
package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class UiProgressBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearProgressIndicator uiProgressbar;

  private UiProgressBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearProgressIndicator uiProgressbar) {
    this.rootView = rootView;
    this.uiProgressbar = uiProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the ConstraintLayout root gets no layout params at inflation and takes them
    // from whichever ViewGroup it is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root correct layout params without
    // attaching it. The explicit addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.ui_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiProgressBarBinding bind(@NonNull View rootView) {
    // The indicator must be a LinearProgressIndicator or a subclass. A missing view throws
    // NullPointerException with the resource name; a view of the wrong class throws
    // ClassCastException on assignment.
    LinearProgressIndicator uiProgressbar = rootView.findViewById(R.id.ui_progressbar);
    if (uiProgressbar == null) {
      int id = R.id.ui_progressbar;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The top-level view must be a ConstraintLayout, or this cast fails.
    return new UiProgressBarBinding((ConstraintLayout) rootView, uiProgressbar);
  }
}

package com.talrira.feature.newlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.newlock.R;

/**
 * A view binding for the {@code actionbar_custom.xml} layout file. It provides direct access
 * to the views that have an ID within that layout.
 */
public final class ActionbarCustomBinding implements ViewBinding {
  /**
   * Root is the layout's top view, so it must be a RelativeLayout or the cast in bind fails.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lockActionBarTitle;

  private ActionbarCustomBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView lockActionBarTitle) {
    this.rootView = rootView;
    this.lockActionBarTitle = lockActionBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@code ActionbarCustomBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @return A new instance of {@code ActionbarCustomBinding}.
   */
  @NonNull
  public static ActionbarCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@code ActionbarCustomBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @param parent The parent view to attach the inflated view to.
   * @param attachToParent Whether to attach the inflated view to {@code parent}.
   * @return A new instance of {@code ActionbarCustomBinding}.
   */
  @NonNull
  public static ActionbarCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater and adds the view by hand, so layout params come from parent
    // while attaching stays under our control.
    View root = inflater.inflate(R.layout.actionbar_custom, parent, false);
    // With attachToParent true, parent must not be null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of {@link ActionbarCustomBinding}.
   *
   * @param rootView The view to bind. This view <em>must</em> contain all required subviews.
   * If a required subview is missing, a {@link java.lang.NullPointerException} naming the
   * missing view's resource will be thrown.
   * @return A new instance of {@code ActionbarCustomBinding}.
   */
  @NonNull
  public static ActionbarCustomBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error message names the view that was missing.
    int id;
    id = R.id.lock_action_bar_title;
    TextView lockActionBarTitle = rootView.findViewById(id);
    // A null result means the layout has no such view; the code falls through to the exception.
    if (lockActionBarTitle != null) {
      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ActionbarCustomBinding((RelativeLayout) rootView, lockActionBarTitle);
    }
    // getResourceName throws if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

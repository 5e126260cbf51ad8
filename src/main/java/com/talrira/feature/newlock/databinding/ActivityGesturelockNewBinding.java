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
import com.talrira.feature.newlock.gesture.GestureLockViewGroup;

/**
 * A view binding for the {@code activity_gesturelock_new.xml} layout file. It provides direct
 * access to the views that have an ID within that layout.
 */
public final class ActivityGesturelockNewBinding implements ViewBinding {
  /**
   * Root must be a RelativeLayout, matching the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView gestureState;

  @NonNull
  public final GestureLockViewGroup gesturelock;

  private ActivityGesturelockNewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView gestureState, @NonNull GestureLockViewGroup gesturelock) {
    this.rootView = rootView;
    this.gestureState = gestureState;
    this.gesturelock = gesturelock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@code ActivityGesturelockNewBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @return A new instance of {@code ActivityGesturelockNewBinding}.
   */
  @NonNull
  public static ActivityGesturelockNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@code ActivityGesturelockNewBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @param parent The parent view to attach the inflated view to.
   * @param attachToParent Whether to attach the inflated view to {@code parent}.
   * @return A new instance of {@code ActivityGesturelockNewBinding}.
   */
  @NonNull
  public static ActivityGesturelockNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; attachment is handled by the branch below.
    View root = inflater.inflate(R.layout.activity_gesturelock_new, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of {@link ActivityGesturelockNewBinding}.
   *
   * @param rootView The view to bind. This view <em>must</em> contain all required subviews.
   * If a required subview is missing, a {@link java.lang.NullPointerException} naming the
   * missing view's resource will be thrown.
   * @return A new instance of {@code ActivityGesturelockNewBinding}.
   */
  @NonNull
  public static ActivityGesturelockNewBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so on failure it holds the first view not found.
    int id;
    id = R.id.gesture_state;
    TextView gestureState = rootView.findViewById(id);
    // The checks are nested, so the second view is looked up only when the first exists.
    if (gestureState != null) {
      id = R.id.gesturelock;
      // The view must be a GestureLockViewGroup or this assignment throws ClassCastException.
      GestureLockViewGroup gesturelock = rootView.findViewById(id);
      if (gesturelock != null) {
        return new ActivityGesturelockNewBinding((RelativeLayout) rootView, gestureState,
            gesturelock);
      }
    }
    // Reached when either view is missing; id names whichever failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

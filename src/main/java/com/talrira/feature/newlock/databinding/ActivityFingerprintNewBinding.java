package com.talrira.feature.newlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.newlock.R;

/**
 * A view binding for the {@code activity_fingerprint_new.xml} layout file. It provides direct
 * access to the views that have an ID within that layout.
 */
public final class ActivityFingerprintNewBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so the layout's top view must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView fingerprintLock;

  private ActivityFingerprintNewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView fingerprintLock) {
    this.rootView = rootView;
    this.fingerprintLock = fingerprintLock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@code ActivityFingerprintNewBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @return A new instance of {@code ActivityFingerprintNewBinding}.
   */
  @NonNull
  public static ActivityFingerprintNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@code ActivityFingerprintNewBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @param parent The parent view to attach the inflated view to.
   * @param attachToParent Whether to attach the inflated view to {@code parent}.
   * @return A new instance of {@code ActivityFingerprintNewBinding}.
   */
  @NonNull
  public static ActivityFingerprintNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params; attaching is done
    // below.
    View root = inflater.inflate(R.layout.activity_fingerprint_new, parent, false);
    // Passing true with a null parent throws a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of {@link ActivityFingerprintNewBinding}.
   *
   * @param rootView The view to bind. This view <em>must</em> contain all required subviews.
   * If a required subview is missing, a {@link java.lang.NullPointerException} naming the
   * missing view's resource will be thrown.
   * @return A new instance of {@code ActivityFingerprintNewBinding}.
   */
  @NonNull
  public static ActivityFingerprintNewBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, so the exception reports the missing view.
    int id;
    id = R.id.fingerprint_lock;
    ImageView fingerprintLock = rootView.findViewById(id);
    // A missing image view leads to the exception below, not a binding with a null field.
    if (fingerprintLock != null) {
      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityFingerprintNewBinding((RelativeLayout) rootView, fingerprintLock);
    }
    // The resource name makes the failure point to the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.talrira.feature.newlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.newlock.R;

/**
 * A view binding for the {@code fingerprint_dialog_content.xml} layout file. It provides
 * direct access to the views that have an ID within that layout.
 */
public final class FingerprintDialogContentBinding implements ViewBinding {
  /**
   * Root must be a LinearLayout; fingerprintContainer is the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fingerprintContainer;

  private FingerprintDialogContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fingerprintContainer) {
    this.rootView = rootView;
    this.fingerprintContainer = fingerprintContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@code FingerprintDialogContentBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @return A new instance of {@code FingerprintDialogContentBinding}.
   */
  @NonNull
  public static FingerprintDialogContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@code FingerprintDialogContentBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @param parent The parent view to attach the inflated view to.
   * @param attachToParent Whether to attach the inflated view to {@code parent}.
   * @return A new instance of {@code FingerprintDialogContentBinding}.
   */
  @NonNull
  public static FingerprintDialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; parent is used only for layout params.
    View root = inflater.inflate(R.layout.fingerprint_dialog_content, parent, false);
    // Attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of {@link FingerprintDialogContentBinding}.
   *
   * @param rootView The view to bind. If it is null, a {@link java.lang.NullPointerException}
   * will be thrown.
   * @return A new instance of {@code FingerprintDialogContentBinding}.
   */
  @NonNull
  public static FingerprintDialogContentBinding bind(@NonNull View rootView) {
    // There are no child lookups, so the only check is that the root is not null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    LinearLayout fingerprintContainer = (LinearLayout) rootView;

    return new FingerprintDialogContentBinding((LinearLayout) rootView, fingerprintContainer);
  }
}

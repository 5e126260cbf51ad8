package com.talrira.feature.newlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.newlock.R;

/**
 * A view binding for the {@code fingerprint_dialog_container.xml} layout file. It provides
 * direct access to the views that have an ID within that layout.
 */
public final class FingerprintDialogContainerBinding implements ViewBinding {
  /**
   * Root must be a LinearLayout for the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView fingerprintDescription;

  @NonNull
  public final ImageView fingerprintIcon;

  @NonNull
  public final TextView fingerprintStatus;

  private FingerprintDialogContainerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView fingerprintDescription,
      @NonNull ImageView fingerprintIcon, @NonNull TextView fingerprintStatus) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.fingerprintDescription = fingerprintDescription;
    this.fingerprintIcon = fingerprintIcon;
    this.fingerprintStatus = fingerprintStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@code FingerprintDialogContainerBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @return A new instance of {@code FingerprintDialogContainerBinding}.
   */
  @NonNull
  public static FingerprintDialogContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@code FingerprintDialogContainerBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @param parent The parent view to attach the inflated view to.
   * @param attachToParent Whether to attach the inflated view to {@code parent}.
   * @return A new instance of {@code FingerprintDialogContainerBinding}.
   */
  @NonNull
  public static FingerprintDialogContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate; attaching is done by the branch below.
    View root = inflater.inflate(R.layout.fingerprint_dialog_container, parent, false);
    // A null parent with attachToParent true throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of {@link FingerprintDialogContainerBinding}.
   *
   * @param rootView The view to bind. This view <em>must</em> contain all required subviews.
   * If a required subview is missing, a {@link java.lang.NullPointerException} naming the
   * missing view's resource will be thrown.
   * @return A new instance of {@code FingerprintDialogContainerBinding}.
   */
  @NonNull
  public static FingerprintDialogContainerBinding bind(@NonNull View rootView) {
    // id keeps the last lookup, so the exception names the missing view.
    int id;
    id = R.id.cancel_button;
    TextView cancelButton = rootView.findViewById(id);
    // cancelButton is typed as a TextView, so the layout must declare a TextView or subclass.
    if (cancelButton != null) {
      id = R.id.fingerprint_description;
      TextView fingerprintDescription = rootView.findViewById(id);
      if (fingerprintDescription != null) {
        id = R.id.fingerprint_icon;
        ImageView fingerprintIcon = rootView.findViewById(id);
        if (fingerprintIcon != null) {
          id = R.id.fingerprint_status;
          TextView fingerprintStatus = rootView.findViewById(id);
          // All four children are found, so the binding is built.
          if (fingerprintStatus != null) {
            return new FingerprintDialogContainerBinding((LinearLayout) rootView, cancelButton,
                fingerprintDescription, fingerprintIcon, fingerprintStatus);
          }
        }
      }
    }
    // Reached when any of the four views is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

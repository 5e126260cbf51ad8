package com.talrira.feature.newlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.newlock.R;

/**
 * A view binding for the {@code fingerprint_dialog_backup.xml} layout file. It provides direct
 * access to the views that have an ID within that layout.
 */
public final class FingerprintDialogBackupBinding implements ViewBinding {
  /**
   * Root must be a RelativeLayout; backupContainer aliases it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout backupContainer;

  @NonNull
  public final FrameLayout description;

  @NonNull
  public final TextView newFingerprintEnrolledDescription;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView passwordDescription;

  @NonNull
  public final CheckBox useFingerprintInFutureCheck;

  private FingerprintDialogBackupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backupContainer, @NonNull FrameLayout description,
      @NonNull TextView newFingerprintEnrolledDescription, @NonNull EditText password,
      @NonNull TextView passwordDescription, @NonNull CheckBox useFingerprintInFutureCheck) {
    this.rootView = rootView;
    this.backupContainer = backupContainer;
    this.description = description;
    this.newFingerprintEnrolledDescription = newFingerprintEnrolledDescription;
    this.password = password;
    this.passwordDescription = passwordDescription;
    this.useFingerprintInFutureCheck = useFingerprintInFutureCheck;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of {@code FingerprintDialogBackupBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @return A new instance of {@code FingerprintDialogBackupBinding}.
   */
  @NonNull
  public static FingerprintDialogBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of {@code FingerprintDialogBackupBinding} from the given
   * {@link android.view.LayoutInflater}.
   *
   * @param inflater The {@link android.view.LayoutInflater} to use to inflate the layout.
   * @param parent The parent view to attach the inflated view to.
   * @param attachToParent Whether to attach the inflated view to {@code parent}.
   * @return A new instance of {@code FingerprintDialogBackupBinding}.
   */
  @NonNull
  public static FingerprintDialogBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate; the parent only shapes layout params.
    View root = inflater.inflate(R.layout.fingerprint_dialog_backup, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of {@link FingerprintDialogBackupBinding}.
   *
   * @param rootView The view to bind. This view <em>must</em> contain all required subviews.
   * If a required subview is missing, a {@link java.lang.NullPointerException} naming the
   * missing view's resource will be thrown.
   * @return A new instance of {@code FingerprintDialogBackupBinding}.
   */
  @NonNull
  public static FingerprintDialogBackupBinding bind(@NonNull View rootView) {
    // Holds the id for whichever lookup fails first.
    int id;
    // backupContainer is the root view, so it needs no lookup and cannot be missing.
    RelativeLayout backupContainer = (RelativeLayout) rootView;

    id = R.id.description;
    // description must be a FrameLayout in the layout, else the cast fails.
    FrameLayout description = rootView.findViewById(id);
    if (description != null) {
      id = R.id.new_fingerprint_enrolled_description;
      TextView newFingerprintEnrolledDescription = rootView.findViewById(id);
      if (newFingerprintEnrolledDescription != null) {
        id = R.id.password;
        EditText password = rootView.findViewById(id);
        if (password != null) {
          id = R.id.password_description;
          TextView passwordDescription = rootView.findViewById(id);
          if (passwordDescription != null) {
            id = R.id.use_fingerprint_in_future_check;
            CheckBox useFingerprintInFutureCheck = rootView.findViewById(id);
            // All five children are found, so the binding is built.
            if (useFingerprintInFutureCheck != null) {
              return new FingerprintDialogBackupBinding((RelativeLayout) rootView, backupContainer,
                  description, newFingerprintEnrolledDescription, password, passwordDescription,
                  useFingerprintInFutureCheck);
            }
          }
        }
      }
    }
    // Reached on the first missing child, in nesting order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

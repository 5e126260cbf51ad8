/*
 * Binds eighteen views of layout activity_account, a mix of TextViews, LinearLayouts and one
 * CheckBox, to final fields. inflate creates the layout from the resource and hands its root to
 * bind. bind looks the views up in a fixed order, stops at the first absent one and reports that
 * ID in a NullPointerException; only when all are present does it call the private constructor.
 * Callers then reach each view through its field and the hierarchy through getRoot, and the
 * references never change after construction.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityAccountBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; it is the same view that was passed to bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cleanCert;

  @NonNull
  public final TextView deviceManager;

  @NonNull
  public final LinearLayout faceRecognitionLayout;

  @NonNull
  public final TextView faceRecognitionText;

  @NonNull
  public final LinearLayout fingerPrintLayout;

  @NonNull
  public final TextView fingerPrintText;

  @NonNull
  public final LinearLayout gesturePasswordLayout;

  @NonNull
  public final TextView gesturePasswordText;

  @NonNull
  public final TextView loginHistory;

  @NonNull
  public final LinearLayout personalAccountContainer;

  /**
   * The only CheckBox here. If the view with this ID is of another class, the assignment in bind
   * throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CheckBox personalLockCloseAllCheckbox;

  @NonNull
  public final LinearLayout personalLockCloseAllLayout;

  @NonNull
  public final TextView personalLockGestureTitle;

  @NonNull
  public final LinearLayout personalLockPinLayout;

  @NonNull
  public final TextView personalLockPinTitle;

  @NonNull
  public final LinearLayout personalSecurityContainer;

  @NonNull
  public final TextView resetPassword;

  @NonNull
  public final TextView textView2;

  /**
   * Arguments are positional and many share a type, so swapping two TextViews in the call from
   * bind would still compile but put a view in the wrong field; the call must list them in this
   * order. Because the constructor is private, every instance comes from bind after all eighteen
   * lookups returned non-null.
   */
  private ActivityAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView cleanCert,
      @NonNull TextView deviceManager, @NonNull LinearLayout faceRecognitionLayout,
      @NonNull TextView faceRecognitionText, @NonNull LinearLayout fingerPrintLayout,
      @NonNull TextView fingerPrintText, @NonNull LinearLayout gesturePasswordLayout,
      @NonNull TextView gesturePasswordText, @NonNull TextView loginHistory,
      @NonNull LinearLayout personalAccountContainer,
      @NonNull CheckBox personalLockCloseAllCheckbox,
      @NonNull LinearLayout personalLockCloseAllLayout,
      @NonNull TextView personalLockGestureTitle, @NonNull LinearLayout personalLockPinLayout,
      @NonNull TextView personalLockPinTitle, @NonNull LinearLayout personalSecurityContainer,
      @NonNull TextView resetPassword, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.cleanCert = cleanCert;
    this.deviceManager = deviceManager;
    this.faceRecognitionLayout = faceRecognitionLayout;
    this.faceRecognitionText = faceRecognitionText;
    this.fingerPrintLayout = fingerPrintLayout;
    this.fingerPrintText = fingerPrintText;
    this.gesturePasswordLayout = gesturePasswordLayout;
    this.gesturePasswordText = gesturePasswordText;
    this.loginHistory = loginHistory;
    this.personalAccountContainer = personalAccountContainer;
    this.personalLockCloseAllCheckbox = personalLockCloseAllCheckbox;
    this.personalLockCloseAllLayout = personalLockCloseAllLayout;
    this.personalLockGestureTitle = personalLockGestureTitle;
    this.personalLockPinLayout = personalLockPinLayout;
    this.personalLockPinTitle = personalLockPinTitle;
    this.personalSecurityContainer = personalSecurityContainer;
    this.resetPassword = resetPassword;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes no parent and does no attaching, so the root lacks a container's layout
   * params until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false whatever the caller asked, so the inflater returns the inflated
    // root instead of parent. The attach happens afterwards with addView, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // Lookups stop at the first miss, so only one ID is ever reported. If both clean_cert and
    // reset_password are absent, the break happens at clean_cert and reset_password is never
    // searched for. Reordering these blocks changes which ID an error names, not whether one is
    // thrown.
    missingId: {
      id = R.id.clean_cert;
      // findViewById checks rootView itself and then its descendants, so these views may sit at
      // any depth inside the layout.
      TextView cleanCert = rootView.findViewById(id);
      if (cleanCert == null) {
        break missingId;
      }

      id = R.id.device_manager;
      TextView deviceManager = rootView.findViewById(id);
      if (deviceManager == null) {
        break missingId;
      }

      id = R.id.face_recognition_layout;
      LinearLayout faceRecognitionLayout = rootView.findViewById(id);
      if (faceRecognitionLayout == null) {
        break missingId;
      }

      id = R.id.face_recognition_text;
      TextView faceRecognitionText = rootView.findViewById(id);
      if (faceRecognitionText == null) {
        break missingId;
      }

      id = R.id.finger_print_layout;
      LinearLayout fingerPrintLayout = rootView.findViewById(id);
      if (fingerPrintLayout == null) {
        break missingId;
      }

      id = R.id.finger_print_text;
      TextView fingerPrintText = rootView.findViewById(id);
      if (fingerPrintText == null) {
        break missingId;
      }

      id = R.id.gesture_password_layout;
      LinearLayout gesturePasswordLayout = rootView.findViewById(id);
      if (gesturePasswordLayout == null) {
        break missingId;
      }

      id = R.id.gesture_password_text;
      TextView gesturePasswordText = rootView.findViewById(id);
      if (gesturePasswordText == null) {
        break missingId;
      }

      id = R.id.login_history;
      TextView loginHistory = rootView.findViewById(id);
      if (loginHistory == null) {
        break missingId;
      }

      id = R.id.personal_account_container;
      LinearLayout personalAccountContainer = rootView.findViewById(id);
      if (personalAccountContainer == null) {
        break missingId;
      }

      id = R.id.personal_lock_close_all_checkbox;
      CheckBox personalLockCloseAllCheckbox = rootView.findViewById(id);
      if (personalLockCloseAllCheckbox == null) {
        break missingId;
      }

      id = R.id.personal_lock_close_all_layout;
      LinearLayout personalLockCloseAllLayout = rootView.findViewById(id);
      if (personalLockCloseAllLayout == null) {
        break missingId;
      }

      id = R.id.personal_lock_gesture_title;
      TextView personalLockGestureTitle = rootView.findViewById(id);
      if (personalLockGestureTitle == null) {
        break missingId;
      }

      id = R.id.personal_lock_pin_layout;
      LinearLayout personalLockPinLayout = rootView.findViewById(id);
      if (personalLockPinLayout == null) {
        break missingId;
      }

      id = R.id.personal_lock_pin_title;
      TextView personalLockPinTitle = rootView.findViewById(id);
      if (personalLockPinTitle == null) {
        break missingId;
      }

      id = R.id.personal_security_container;
      LinearLayout personalSecurityContainer = rootView.findViewById(id);
      if (personalSecurityContainer == null) {
        break missingId;
      }

      id = R.id.reset_password;
      TextView resetPassword = rootView.findViewById(id);
      if (resetPassword == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // All eighteen lookups have succeeded at this point. The LinearLayout cast is the final
      // check: a root of another class throws ClassCastException here instead of reaching the
      // constructor.
      return new ActivityAccountBinding((LinearLayout) rootView, cleanCert, deviceManager,
          faceRecognitionLayout, faceRecognitionText, fingerPrintLayout, fingerPrintText,
          gesturePasswordLayout, gesturePasswordText, loginHistory, personalAccountContainer,
          personalLockCloseAllCheckbox, personalLockCloseAllLayout, personalLockGestureTitle,
          personalLockPinLayout, personalLockPinTitle, personalSecurityContainer, resetPassword,
          textView2);
    }
    // id is definitely assigned here because every path into this code is a break taken after id
    // was set. getResourceName expands it to package:id/entry, for example a name ending in
    // :id/clean_cert.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the lock type chooser dialog: the OK button, the gesture and
 * pin checked texts, and their two row containers. inflate builds the layout and passes its root
 * to bind. bind looks up each view by id in a fixed order and stops at the first one that is
 * missing. The root itself must be a LinearLayout, because bind casts it to one.
 */
package com.talrira.feature.newlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.newlock.R;

/**
 * A view binding for the {@code lock_fragment_choose_type_dialog.xml} layout file. It provides
 * direct access to the views that have an ID within that layout.
 */
public final class LockFragmentChooseTypeDialogBinding implements ViewBinding {
  /**
   * Root of the layout, handed out by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final CheckedTextView lockCheckedtextviewGesture;

  @NonNull
  public final CheckedTextView lockCheckedtextviewPin;

  @NonNull
  public final LinearLayout lockLinearlayoutGesture;

  @NonNull
  public final LinearLayout lockLinearlayoutPin;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field holds a found
   * view.
   */
  private LockFragmentChooseTypeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonOk, @NonNull CheckedTextView lockCheckedtextviewGesture,
      @NonNull CheckedTextView lockCheckedtextviewPin, @NonNull LinearLayout lockLinearlayoutGesture,
      @NonNull LinearLayout lockLinearlayoutPin) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.lockCheckedtextviewGesture = lockCheckedtextviewGesture;
    this.lockCheckedtextviewPin = lockCheckedtextviewPin;
    this.lockLinearlayoutGesture = lockLinearlayoutGesture;
    this.lockLinearlayoutPin = lockLinearlayoutPin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockFragmentChooseTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: there is no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockFragmentChooseTypeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here so that the view is added explicitly below. The parent is still passed
    // so the root's layout params can be generated from it.
    View root = inflater.inflate(R.layout.lock_fragment_choose_type_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View}; a missing required subview throws a
   * {@link java.lang.NullPointerException} naming its resource.
   */
  @NonNull
  public static LockFragmentChooseTypeDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was not found.
    int id;
    // The labeled block lets any failed lookup skip the return and reach the shared throw at the
    // end.
    missingId: {
      id = R.id.button_ok;
      Button buttonOk = rootView.findViewById(id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.lock_checkedtextview_gesture;
      CheckedTextView lockCheckedtextviewGesture = rootView.findViewById(id);
      if (lockCheckedtextviewGesture == null) {
        break missingId;
      }

      id = R.id.lock_checkedtextview_pin;
      CheckedTextView lockCheckedtextviewPin = rootView.findViewById(id);
      if (lockCheckedtextviewPin == null) {
        break missingId;
      }

      id = R.id.lock_linearlayout_gesture;
      LinearLayout lockLinearlayoutGesture = rootView.findViewById(id);
      if (lockLinearlayoutGesture == null) {
        break missingId;
      }

      id = R.id.lock_linearlayout_pin;
      LinearLayout lockLinearlayoutPin = rootView.findViewById(id);
      if (lockLinearlayoutPin == null) {
        break missingId;
      }

      // Reached only when all five views were found. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new LockFragmentChooseTypeDialogBinding((LinearLayout) rootView, buttonOk,
          lockCheckedtextviewGesture, lockCheckedtextviewPin, lockLinearlayoutGesture,
          lockLinearlayoutPin);
    }
    // The message carries the full resource name, of the form package:id/name, so the missing view
    // can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

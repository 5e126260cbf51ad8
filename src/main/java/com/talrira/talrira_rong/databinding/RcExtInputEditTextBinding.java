/*
 * Wraps the rc_ext_input_edit_text layout so callers reach its LinearLayout root and six child
 * views through typed final fields instead of repeated lookups. Both inflate overloads end in
 * bind. bind checks each required child in a fixed order and builds the object only when all six
 * are present. Otherwise it throws, naming the first absent ID.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class RcExtInputEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rcBurnClose;

  @NonNull
  public final ImageView rcBurnImage;

  @NonNull
  public final EditText rcEditText;

  @NonNull
  public final ImageView rcEmoticonToggle;

  @NonNull
  public final RelativeLayout rcRelativeLayoutEditText;

  @NonNull
  public final FrameLayout rcSendToggle;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private RcExtInputEditTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView rcBurnClose, @NonNull ImageView rcBurnImage,
      @NonNull EditText rcEditText, @NonNull ImageView rcEmoticonToggle,
      @NonNull RelativeLayout rcRelativeLayoutEditText, @NonNull FrameLayout rcSendToggle) {
    this.rootView = rootView;
    this.rcBurnClose = rcBurnClose;
    this.rcBurnImage = rcBurnImage;
    this.rcEditText = rcEditText;
    this.rcEmoticonToggle = rcEmoticonToggle;
    this.rcRelativeLayoutEditText = rcRelativeLayoutEditText;
    this.rcSendToggle = rcSendToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcExtInputEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcExtInputEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout's own root rather than parent, and
    // bind's cast depends on that; parent still supplies layout params. When attachToParent is
    // true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.rc_ext_input_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcExtInputEditTextBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its ID.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it holds the failing ID. For
      // example, if rc_edit_text is absent, the first two lookups succeed, id is
      // R.id.rc_edit_text, and the message names that resource.
      id = R.id.rc_burn_close;
      ImageView rcBurnClose = rootView.findViewById(id);
      if (rcBurnClose == null) {
        break missingId;
      }

      id = R.id.rc_burn_image;
      ImageView rcBurnImage = rootView.findViewById(id);
      if (rcBurnImage == null) {
        break missingId;
      }

      id = R.id.rc_edit_text;
      EditText rcEditText = rootView.findViewById(id);
      if (rcEditText == null) {
        break missingId;
      }

      id = R.id.rc_emoticon_toggle;
      ImageView rcEmoticonToggle = rootView.findViewById(id);
      if (rcEmoticonToggle == null) {
        break missingId;
      }

      id = R.id.rc_relative_layout_edit_text;
      RelativeLayout rcRelativeLayoutEditText = rootView.findViewById(id);
      if (rcRelativeLayoutEditText == null) {
        break missingId;
      }

      id = R.id.rc_send_toggle;
      FrameLayout rcSendToggle = rootView.findViewById(id);
      if (rcSendToggle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all six
      // children were found.
      return new RcExtInputEditTextBinding((LinearLayout) rootView, rcBurnClose, rcBurnImage,
          rcEditText, rcEmoticonToggle, rcRelativeLayoutEditText, rcSendToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

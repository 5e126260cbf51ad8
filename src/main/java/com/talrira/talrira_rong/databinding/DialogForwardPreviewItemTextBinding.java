/*
 * Holds the dialog_forward_preview_item_text layout's LinearLayout root and its TextView
 * textViewMessageContent; inflate creates the view tree and bind checks for the TextView before
 * wrapping both.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class DialogForwardPreviewItemTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public and final, so callers read it directly; it is assigned only in the private constructor,
   * which only bind calls.
   */
  @NonNull
  public final TextView textViewMessageContent;

  private DialogForwardPreviewItemTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewMessageContent) {
    this.rootView = rootView;
    this.textViewMessageContent = textViewMessageContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForwardPreviewItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller decides later where the
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForwardPreviewItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_forward_preview_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForwardPreviewItemTextBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is set before each lookup so that the failure path after the block knows which view was
      // missing.
      id = R.id.textViewMessageContent;
      TextView textViewMessageContent = rootView.findViewById(id);
      if (textViewMessageContent == null) {
        break missingId;
      }

      return new DialogForwardPreviewItemTextBinding((LinearLayout) rootView,
          textViewMessageContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

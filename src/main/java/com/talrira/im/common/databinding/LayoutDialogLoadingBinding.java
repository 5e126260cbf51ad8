/*
 * Gives typed references to the layout_dialog_loading layout: a SimpleGifImageView and a message
 * TextView under a LinearLayout root. inflate inflates the layout and hands the root to bind,
 * which requires both children and throws an exception naming the first absent id.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;
import com.talrira.im.view.SimpleGifImageView;

public final class LayoutDialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleGifImageView gifView;

  @NonNull
  public final TextView showMessage;

  /**
   * Called only from bind, after both lookups returned non-null views.
   */
  private LayoutDialogLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleGifImageView gifView, @NonNull TextView showMessage) {
    this.rootView = rootView;
    this.gifView = gifView;
    this.showMessage = showMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below so that inflate still returns the layout root.
    // With attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.layout_dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view not found.
    int id;
    missingId: {
      // gifView is checked before show_message, so a layout that lacks both reports gifView.
      id = R.id.gifView;
      SimpleGifImageView gifView = rootView.findViewById(id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.show_message;
      TextView showMessage = rootView.findViewById(id);
      if (showMessage == null) {
        break missingId;
      }

      return new LayoutDialogLoadingBinding((LinearLayout) rootView, gifView, showMessage);
    }
    // Turns the id of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

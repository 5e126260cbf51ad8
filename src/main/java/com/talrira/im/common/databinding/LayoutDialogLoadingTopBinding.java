/*
 * Gives typed references to the layout_dialog_loading_top layout: a SimpleGifImageView and a
 * message TextView inside a LinearLayout root. The root is also exposed as
 * commonLoadDialogContainer. inflate inflates the layout and passes the root to bind. bind casts
 * the root, then requires both children and throws an exception naming the first absent id.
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

public final class LayoutDialogLoadingTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout commonLoadDialogContainer;

  @NonNull
  public final SimpleGifImageView gifView;

  @NonNull
  public final TextView showMessage;

  private LayoutDialogLoadingTopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commonLoadDialogContainer, @NonNull SimpleGifImageView gifView,
      @NonNull TextView showMessage) {
    this.rootView = rootView;
    this.commonLoadDialogContainer = commonLoadDialogContainer;
    this.gifView = gifView;
    this.showMessage = showMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogLoadingTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogLoadingTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below so the returned view is
    // the layout root, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_loading_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogLoadingTopBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view not found.
    int id;
    missingId: {
      // The root must be a LinearLayout; otherwise this cast throws ClassCastException before any
      // child lookup.
      LinearLayout commonLoadDialogContainer = (LinearLayout) rootView;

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

      return new LayoutDialogLoadingTopBinding((LinearLayout) rootView, commonLoadDialogContainer,
          gifView, showMessage);
    }
    // Reached only after a break, with id holding the id of the missing child, gifView or
    // show_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

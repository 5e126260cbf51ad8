/*
 * Binds the dialog_forward_preview_user_item layout, which differs from the other preview bindings
 * here in having a RelativeLayout root. It carries one ImageView and one TextView, imageViewUser
 * and textViewUser. Lookups run image first, then text, and construction happens only after both
 * succeed.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class DialogForwardPreviewUserItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewUser;

  @NonNull
  public final TextView textViewUser;

  private DialogForwardPreviewUserItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewUser, @NonNull TextView textViewUser) {
    this.rootView = rootView;
    this.imageViewUser = imageViewUser;
    this.textViewUser = textViewUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForwardPreviewUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForwardPreviewUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, shapes the root's layout params; addView below performs any attaching.
    View root = inflater.inflate(R.layout.dialog_forward_preview_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForwardPreviewUserItemBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imageViewUser;
      ImageView imageViewUser = rootView.findViewById(id);
      if (imageViewUser == null) {
        break missingId;
      }

      id = R.id.textViewUser;
      // Looked up only after imageViewUser was found, so a layout lacking both IDs reports
      // imageViewUser.
      TextView textViewUser = rootView.findViewById(id);
      if (textViewUser == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout, such as a LinearLayout, makes this cast throw
      // ClassCastException.
      return new DialogForwardPreviewUserItemBinding((RelativeLayout) rootView, imageViewUser,
          textViewUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

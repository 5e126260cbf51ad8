/*
 * Holds typed references to an image view and a timer text view from the
 * activity_burn_image_message_detail layout, whose root is a ConstraintLayout. Both inflate
 * overloads end in bind, which resolves imageViewImage and then textViewTimer. bind returns a
 * holder whose fields are all non-null, or throws naming the first id it could not find.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class ActivityBurnImageMessageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewImage;

  @NonNull
  public final TextView textViewTimer;

  private ActivityBurnImageMessageDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewImage, @NonNull TextView textViewTimer) {
    this.rootView = rootView;
    this.imageViewImage = imageViewImage;
    this.textViewTimer = textViewTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBurnImageMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBurnImageMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and the parent is used only for layout params; attaching
    // happens below, and only on request.
    View root = inflater.inflate(R.layout.activity_burn_image_message_detail, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this call throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBurnImageMessageDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // A view found under this id but of another type fails the assignment with
      // ClassCastException rather than breaking out.
      id = R.id.imageViewImage;
      ImageView imageViewImage = rootView.findViewById(id);
      if (imageViewImage == null) {
        break missingId;
      }

      id = R.id.textViewTimer;
      TextView textViewTimer = rootView.findViewById(id);
      if (textViewTimer == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast needs the layout's top element to be a
      // ConstraintLayout.
      return new ActivityBurnImageMessageDetailBinding((ConstraintLayout) rootView, imageViewImage,
          textViewTimer);
    }
    // id is left at the failed lookup; if only textViewTimer is absent, the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

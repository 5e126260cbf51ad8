/*
 * Binds the encode screen layout: a LinearLayout root holding a text view for the contents and an
 * image view. inflate, with or without a parent, always ends in bind, which requires both children
 * and throws naming the first missing one, checking contents_text_view before image_view.
 */
package com.google.zxing.client.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.zxing.client.android.R;

public final class EncodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentsTextView;

  @NonNull
  public final ImageView imageView;

  private EncodeBinding(@NonNull LinearLayout rootView, @NonNull TextView contentsTextView,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.contentsTextView = contentsTextView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EncodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EncodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation; the parent only provides layout params and is added to only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.encode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EncodeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block skips the constructor and leaves id on the missing view,
    // for example image_view when only the text view was found.
    missingId: {
      id = R.id.contents_text_view;
      TextView contentsTextView = rootView.findViewById(id);
      if (contentsTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new EncodeBinding((LinearLayout) rootView, contentsTextView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

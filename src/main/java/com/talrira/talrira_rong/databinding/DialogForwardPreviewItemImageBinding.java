/*
 * Binds the dialog_forward_preview_item_image layout: a LinearLayout root holding a single
 * ImageView, imageViewImage. Either inflate overload funnels into bind, which checks for that one
 * view and builds the instance through the private constructor.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class DialogForwardPreviewItemImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once by the constructor and never null on a bound instance, because bind throws before
   * construction if the lookup fails.
   */
  @NonNull
  public final ImageView imageViewImage;

  private DialogForwardPreviewItemImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewImage) {
    this.rootView = rootView;
    this.imageViewImage = imageViewImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForwardPreviewItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForwardPreviewItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only informs the root's layout params;
    // attaching, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.dialog_forward_preview_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForwardPreviewItemImageBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imageViewImage;
      ImageView imageViewImage = rootView.findViewById(id);
      if (imageViewImage == null) {
        break missingId;
      }

      // Casting succeeds only when the inflated root is a LinearLayout.
      return new DialogForwardPreviewItemImageBinding((LinearLayout) rootView, imageViewImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

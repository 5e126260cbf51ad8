/*
 * Binds the dialog_forward_preview_item_sight layout, whose LinearLayout root must contain two
 * ImageViews, imageViewImage and rc_sight_tag. bind looks them up in that order and constructs the
 * instance only when both exist, so a bound object never has a null field.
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

public final class DialogForwardPreviewItemSightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewImage;

  /**
   * Bound from the rc_sight_tag ID; the field name is that ID in camel case.
   */
  @NonNull
  public final ImageView rcSightTag;

  private DialogForwardPreviewItemSightBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewImage, @NonNull ImageView rcSightTag) {
    this.rootView = rootView;
    this.imageViewImage = imageViewImage;
    this.rcSightTag = rcSightTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForwardPreviewItemSightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForwardPreviewItemSightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_forward_preview_item_sight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForwardPreviewItemSightBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.imageViewImage;
      ImageView imageViewImage = rootView.findViewById(id);
      if (imageViewImage == null) {
        break missingId;
      }

      // Checked only after imageViewImage was found, so if both are missing the exception names
      // imageViewImage, not this one.
      id = R.id.rc_sight_tag;
      ImageView rcSightTag = rootView.findViewById(id);
      if (rcSightTag == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout fails with ClassCastException when bind is given a
      // view of another type.
      return new DialogForwardPreviewItemSightBinding((LinearLayout) rootView, imageViewImage,
          rcSightTag);
    }
    // At this point id is rc_sight_tag only if imageViewImage was found and rc_sight_tag was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

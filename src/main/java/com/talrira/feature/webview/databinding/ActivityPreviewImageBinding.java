/*
 * Holds typed references to the image pager, tips box and title of the activity_preview_image
 * layout. inflate builds the tree and optionally attaches it; bind finds the three children by ID
 * and throws a NullPointerException naming the first one missing.
 */
package com.talrira.feature.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.talrira.feature.webview.R;

public final class ActivityPreviewImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager imageViewpager;

  @NonNull
  public final LinearLayout tipsBox;

  @NonNull
  public final TextView title;

  /**
   * Private, so a binding exists only once bind has found all three views.
   */
  private ActivityPreviewImageBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager imageViewpager, @NonNull LinearLayout tipsBox, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageViewpager = imageViewpager;
    this.tipsBox = tipsBox;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached; attaching happens under the flag below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run image_viewpager, tips_box, title; with tips_box and title both missing the error
    // names tips_box.
    missingId: {
      id = R.id.image_viewpager;
      ViewPager imageViewpager = rootView.findViewById(id);
      if (imageViewpager == null) {
        break missingId;
      }

      id = R.id.tips_box;
      LinearLayout tipsBox = rootView.findViewById(id);
      if (tipsBox == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new ActivityPreviewImageBinding((LinearLayout) rootView, imageViewpager, tipsBox,
          title);
    }
    // id still holds the ID that failed, turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the image-preview layout, whose root is a FrameLayout, to typed fields for a pager, a
 * title container, a tips box and a title text. Inflation always happens detached, and the root is
 * added to the parent by hand only when asked. bind then looks up the four views in order and
 * throws at the first missing one, naming it.
 */
package com.talrira.feature.plugins.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.FViewPager;

import com.talrira.feature.plugins.R;

/**
 * A view binding implementation for R.layout.webview_activity_image_preview
 */
public final class WebviewActivityImagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FViewPager imageViewpager;

  @NonNull
  public final LinearLayout imgPreviewTitleContainer;

  @NonNull
  public final LinearLayout tipsBox;

  @NonNull
  public final TextView title;

  private WebviewActivityImagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull FViewPager imageViewpager, @NonNull LinearLayout imgPreviewTitleContainer,
      @NonNull LinearLayout tipsBox, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageViewpager = imageViewpager;
    this.imgPreviewTitleContainer = imgPreviewTitleContainer;
    this.tipsBox = tipsBox;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout parameters declared on the layout's root are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.webview_activity_image_preview, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewActivityImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and id is updated before each one. If, say, tips_box is absent,
    // the break leaves id equal to R.id.tips_box and the message ends with that resource's name.
    missingId: {
      id = R.id.image_viewpager;
      FViewPager imageViewpager = rootView.findViewById(id);
      if (imageViewpager == null) {
        break missingId;
      }

      id = R.id.img_preview_title_container;
      LinearLayout imgPreviewTitleContainer = rootView.findViewById(id);
      if (imgPreviewTitleContainer == null) {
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

      // The root passed to bind must be a FrameLayout; any other view type throws
      // ClassCastException here.
      return new WebviewActivityImagePreviewBinding((FrameLayout) rootView, imageViewpager,
          imgPreviewTitleContainer, tipsBox, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

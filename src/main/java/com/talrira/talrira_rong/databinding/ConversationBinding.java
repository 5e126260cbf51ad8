/*
 * Binds the conversation layout: a FrameLayout root holding an ImageView, a RelativeLayout, a
 * content FrameLayout, a TextView with the platform id text1, and an included watermark layout.
 * bind looks these up by id. For the included layout it calls LayoutWatermarkBinding.bind, so that
 * layout is held as a nested binding rather than a view. The first missing id ends in a
 * NullPointerException naming it. The inflate overloads create the tree from the conversation
 * layout and pass it to bind.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.watermarkview.databinding.LayoutWatermarkBinding;

import com.talrira.talrira_rong.R;

public final class ConversationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutWatermarkBinding cordovaWebviewWaterMark;

  @NonNull
  public final ImageView img;

  /**
   * Holds the view found under R.id.layout; the constructor parameter is named layout, while the
   * field is layout_2.
   */
  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final FrameLayout rongContent;

  @NonNull
  public final TextView text1;

  private ConversationBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutWatermarkBinding cordovaWebviewWaterMark, @NonNull ImageView img,
      @NonNull RelativeLayout layout, @NonNull FrameLayout rongContent, @NonNull TextView text1) {
    this.rootView = rootView;
    this.cordovaWebviewWaterMark = cordovaWebviewWaterMark;
    this.img = img;
    this.layout_2 = layout;
    this.rongContent = rongContent;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cordova_webview_water_mark;
      // Looked up as a plain View and stored only through the nested binding built on the next
      // line, so callers reach its children through cordovaWebviewWaterMark.
      View cordovaWebviewWaterMark = rootView.findViewById(id);
      if (cordovaWebviewWaterMark == null) {
        break missingId;
      }
      LayoutWatermarkBinding binding__cordovaWebviewWaterMark = LayoutWatermarkBinding.bind(cordovaWebviewWaterMark);

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.rong_content;
      FrameLayout rongContent = rootView.findViewById(id);
      if (rongContent == null) {
        break missingId;
      }

      // This id comes from android.R rather than the app's R, so the layout must give this
      // TextView the platform's text1 id; if it is missing, getResourceName reports it under the
      // android package.
      id = android.R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      return new ConversationBinding((FrameLayout) rootView, binding__cordovaWebviewWaterMark, img,
          layout, rongContent, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

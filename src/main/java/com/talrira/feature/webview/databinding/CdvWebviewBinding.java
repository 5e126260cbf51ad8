/*
 * Holds typed references to the views of the cdv_webview layout, including a Cordova web view,
 * loading and error views, an avatar area and two included sub-layouts. bind checks children by ID
 * in a fixed order, wraps the two included views in their own binding classes, and throws a
 * NullPointerException naming the first missing ID. The root RelativeLayout doubles as
 * rootContainer.
 */
package com.talrira.feature.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.talrira.watermarkview.databinding.LayoutWatermarkBinding;

import com.talrira.feature.webview.R;

import org.apache.cordova.engine.MySystemWebView;

public final class CdvWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView aiAvatar;

  @NonNull
  public final ConstraintLayout aiAvatarArea;

  @NonNull
  public final MySystemWebView cordovaWebView;

  @NonNull
  public final FrameLayout cordovaWebviewRoot;

  /**
   * A nested binding, not a view, built by LayoutWatermarkBinding.bind from the view found at
   * cordova_webview_water_mark.
   */
  @NonNull
  public final LayoutWatermarkBinding cordovaWebviewWaterMark;

  @NonNull
  public final FrameLayout frameLayoutLoading;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final ImageView webviewErrorView;

  /**
   * Likewise a nested binding, built by WebviewWebviewHeaderBinding.bind from the view at
   * webview_webview_header.
   */
  @NonNull
  public final WebviewWebviewHeaderBinding webviewWebviewHeader;

  private CdvWebviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView aiAvatar,
      @NonNull ConstraintLayout aiAvatarArea, @NonNull MySystemWebView cordovaWebView,
      @NonNull FrameLayout cordovaWebviewRoot,
      @NonNull LayoutWatermarkBinding cordovaWebviewWaterMark,
      @NonNull FrameLayout frameLayoutLoading, @NonNull RelativeLayout rootContainer,
      @NonNull ImageView webviewErrorView,
      @NonNull WebviewWebviewHeaderBinding webviewWebviewHeader) {
    this.rootView = rootView;
    this.aiAvatar = aiAvatar;
    this.aiAvatarArea = aiAvatarArea;
    this.cordovaWebView = cordovaWebView;
    this.cordovaWebviewRoot = cordovaWebviewRoot;
    this.cordovaWebviewWaterMark = cordovaWebviewWaterMark;
    this.frameLayoutLoading = frameLayoutLoading;
    this.rootContainer = rootContainer;
    this.webviewErrorView = webviewErrorView;
    this.webviewWebviewHeader = webviewWebviewHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CdvWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CdvWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true then adds the root to parent, which must be
    // non-null.
    View root = inflater.inflate(R.layout.cdv_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CdvWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes id first, so a break leaves id naming the view that was not found.
    missingId: {
      id = R.id.ai_avatar;
      ImageView aiAvatar = rootView.findViewById(id);
      if (aiAvatar == null) {
        break missingId;
      }

      id = R.id.ai_avatar_area;
      ConstraintLayout aiAvatarArea = rootView.findViewById(id);
      if (aiAvatarArea == null) {
        break missingId;
      }

      id = R.id.cordovaWebView;
      MySystemWebView cordovaWebView = rootView.findViewById(id);
      if (cordovaWebView == null) {
        break missingId;
      }

      id = R.id.cordova_webview_root;
      FrameLayout cordovaWebviewRoot = rootView.findViewById(id);
      if (cordovaWebviewRoot == null) {
        break missingId;
      }

      id = R.id.cordova_webview_water_mark;
      // The included layout is found as a plain View and checked here; binding its own children is
      // left to LayoutWatermarkBinding.bind on the next line.
      View cordovaWebviewWaterMark = rootView.findViewById(id);
      if (cordovaWebviewWaterMark == null) {
        break missingId;
      }
      LayoutWatermarkBinding binding_cordovaWebviewWaterMark = LayoutWatermarkBinding.bind(cordovaWebviewWaterMark);

      id = R.id.frame_layout_loading;
      FrameLayout frameLayoutLoading = rootView.findViewById(id);
      if (frameLayoutLoading == null) {
        break missingId;
      }

      // rootContainer is the root itself, not a lookup, so it never sets id and cannot trigger the
      // missing-view error.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.webview_error_view;
      ImageView webviewErrorView = rootView.findViewById(id);
      if (webviewErrorView == null) {
        break missingId;
      }

      // Checked last: if both frame_layout_loading and webview_webview_header were missing, the
      // message would name frame_layout_loading.
      id = R.id.webview_webview_header;
      View webviewWebviewHeader = rootView.findViewById(id);
      if (webviewWebviewHeader == null) {
        break missingId;
      }
      WebviewWebviewHeaderBinding binding_webviewWebviewHeader = WebviewWebviewHeaderBinding.bind(webviewWebviewHeader);

      // The root cast requires a RelativeLayout at the top of the layout.
      return new CdvWebviewBinding((RelativeLayout) rootView, aiAvatar, aiAvatarArea, cordovaWebView,
          cordovaWebviewRoot, binding_cordovaWebviewWaterMark, frameLayoutLoading, rootContainer,
          webviewErrorView, binding_webviewWebviewHeader);
    }
    // getResourceName turns the numeric ID held in id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

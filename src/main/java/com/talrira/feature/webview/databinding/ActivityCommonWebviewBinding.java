/*
 * Holds typed references to the nine child views of the activity_common_webview layout, whose root
 * is a FrameLayout. inflate builds the tree, optionally attaches it to a parent, and hands the
 * root to bind; bind looks up each child by ID in a fixed order and builds the object only when
 * all are found, otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.talrira.feature.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.webview.R;
import com.talrira.im.webview.BaseCordovaWebView;

public final class ActivityCommonWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button overlayWebClose;

  @NonNull
  public final RelativeLayout overlayWebControlLayout;

  @NonNull
  public final Button overlayWebLeft;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button webClose;

  @NonNull
  public final RelativeLayout webControlLayout;

  @NonNull
  public final Button webLeft;

  @NonNull
  public final TextView webTitle;

  /**
   * The lookup result is cast to BaseCordovaWebView, so the layout must declare that type at this
   * ID.
   */
  @NonNull
  public final BaseCordovaWebView webView;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has
   * succeeded.
   */
  private ActivityCommonWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull Button overlayWebClose, @NonNull RelativeLayout overlayWebControlLayout,
      @NonNull Button overlayWebLeft, @NonNull ProgressBar progressBar, @NonNull Button webClose,
      @NonNull RelativeLayout webControlLayout, @NonNull Button webLeft, @NonNull TextView webTitle,
      @NonNull BaseCordovaWebView webView) {
    this.rootView = rootView;
    this.overlayWebClose = overlayWebClose;
    this.overlayWebControlLayout = overlayWebControlLayout;
    this.overlayWebLeft = overlayWebLeft;
    this.progressBar = progressBar;
    this.webClose = webClose;
    this.webControlLayout = webControlLayout;
    this.webLeft = webLeft;
    this.webTitle = webTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_common_webview, parent, false);
    // attachToParent needs a non-null parent; the root is added after inflation, so bind always
    // works on the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming exactly the
    // view that was not found.
    missingId: {
      id = R.id.overlay_web_close;
      Button overlayWebClose = rootView.findViewById(id);
      if (overlayWebClose == null) {
        break missingId;
      }

      id = R.id.overlay_web_control_layout;
      RelativeLayout overlayWebControlLayout = rootView.findViewById(id);
      if (overlayWebControlLayout == null) {
        break missingId;
      }

      id = R.id.overlay_web_left;
      Button overlayWebLeft = rootView.findViewById(id);
      if (overlayWebLeft == null) {
        break missingId;
      }

      // Lookups run in this order, so if both progress_bar and web_title were missing the message
      // would name progress_bar, the first one checked.
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.web_close;
      Button webClose = rootView.findViewById(id);
      if (webClose == null) {
        break missingId;
      }

      id = R.id.web_control_layout;
      RelativeLayout webControlLayout = rootView.findViewById(id);
      if (webControlLayout == null) {
        break missingId;
      }

      id = R.id.web_left;
      Button webLeft = rootView.findViewById(id);
      if (webLeft == null) {
        break missingId;
      }

      id = R.id.web_title;
      TextView webTitle = rootView.findViewById(id);
      if (webTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      BaseCordovaWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; another root type fails here with a
      // ClassCastException.
      return new ActivityCommonWebviewBinding((FrameLayout) rootView, overlayWebClose,
          overlayWebControlLayout, overlayWebLeft, progressBar, webClose, webControlLayout, webLeft,
          webTitle, webView);
    }
    // Reached only by a break; getResourceName turns the numeric ID into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

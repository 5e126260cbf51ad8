/*
 * Holds typed references to the views of the web page header layout. inflate creates the layout
 * and hands it to bind, which looks up the title, back image and back text by id and throws if any
 * of them is absent. The layout root is itself the header ConstraintLayout, so the same view fills
 * both rootView and webviewHeader.
 */
package com.talrira.feature.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.talrira.feature.webview.R;

/**
 * Binding for webview_webview_header: the web page's title bar with its title and back button.
 */
public final class WebviewWebviewHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout webviewHeader;

  @NonNull
  public final TextView webviewTitle;

  @NonNull
  public final ImageView workAppmanagerBackImg;

  @NonNull
  public final TextView webviewBackText;

  /**
   * Only bind calls this, and only after every view has been found.
   */
  private WebviewWebviewHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout webviewHeader, @NonNull TextView webviewTitle,
      @NonNull ImageView workAppmanagerBackImg, @NonNull TextView webviewBackText) {
    this.rootView = rootView;
    this.webviewHeader = webviewHeader;
    this.webviewTitle = webviewTitle;
    this.workAppmanagerBackImg = workAppmanagerBackImg;
    this.webviewBackText = webviewBackText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewWebviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no parent to build layout
    // params from and are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewWebviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards gives bind the layout root
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.webview_webview_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewWebviewHeaderBinding bind(@NonNull View rootView) {
    // This cast assumes the layout root is a ConstraintLayout. Any other root type throws
    // ClassCastException.
    ConstraintLayout webviewHeader = (ConstraintLayout) rootView;
    TextView webviewTitle = rootView.findViewById(R.id.webview_title);
    ImageView workAppmanagerBackImg = rootView.findViewById(R.id.work_appmanager_back_img);
    TextView webviewBackText = rootView.findViewById(R.id.webview_back_text);
    // The error message names the root view's resource id, not the id of the view that was absent.
    if (webviewTitle == null || workAppmanagerBackImg == null || webviewBackText == null) {
      throw new NullPointerException("Missing required view in webview_webview_header: "
          + rootView.getResources().getResourceName(rootView.getId()));
    }
    return new WebviewWebviewHeaderBinding(webviewHeader, webviewHeader, webviewTitle,
        workAppmanagerBackImg, webviewBackText);
  }
}

/*
 * Binds the webview loading dialog layout: a RelativeLayout root holding a TextView and an
 * ImageView. inflate builds R.layout.webview_loading_dialog and hands the root to bind. bind finds
 * both children by platform ID and throws a NullPointerException naming the first missing one;
 * otherwise it returns a binding over the same root.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;

public final class WebviewLoadingDialogBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final TextView message;

  /**
   * Typed as ImageView, not ProgressBar, though it uses the android.R.id.progress ID. The view
   * with that ID must be an ImageView, or the lookup in bind fails with ClassCastException.
   */
  public final ImageView progress;

  private WebviewLoadingDialogBinding(RelativeLayout rootView, TextView message, ImageView progress) {
    this.rootView = rootView;
    this.message = message;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. A true attachToParent adds it to parent afterwards, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.webview_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewLoadingDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = android.R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = android.R.id.progress;
      ImageView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      return new WebviewLoadingDialogBinding((RelativeLayout) rootView, message, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_help layout, whose LinearLayout root holds a WebView, and exposes that
 * WebView as a field. inflate creates the tree and calls bind. bind finds the WebView by id and
 * throws a NullPointerException with the id's resource name if it is absent, so a returned binding
 * never carries a null WebView.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView contentWebview;

  private ActivityHelpBinding(@NonNull LinearLayout rootView, @NonNull WebView contentWebview) {
    this.rootView = rootView;
    this.contentWebview = contentWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. The view is added to it below when
    // requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.content_webview;
      WebView contentWebview = rootView.findViewById(id);
      if (contentWebview == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout root must be a LinearLayout.
      return new ActivityHelpBinding((LinearLayout) rootView, contentWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_coedova_web layout. inflate builds the tree
 * without attaching it, adds it to the parent only when asked, then passes the root to bind, which
 * finds the web view by ID. The root RelativeLayout also serves as the activityCoedovaWeb field.
 */
package com.talrira.feature.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.webview.R;

import org.apache.cordova.engine.SystemWebView;

public final class ActivityCoedovaWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityCoedovaWeb;

  @NonNull
  public final SystemWebView cordovawebview;

  private ActivityCoedovaWebBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityCoedovaWeb, @NonNull SystemWebView cordovawebview) {
    this.rootView = rootView;
    this.activityCoedovaWeb = activityCoedovaWeb;
    this.cordovawebview = cordovawebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoedovaWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoedovaWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater use its layout parameters, while
    // attaching stays under the flag below.
    View root = inflater.inflate(R.layout.activity_coedova_web, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoedovaWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    RelativeLayout activityCoedovaWeb = (RelativeLayout) rootView;

    int id;
    // A failed lookup leaves the block with id set to that view's ID, which becomes the resource
    // name in the exception message.
    missingId: {
      id = R.id.cordovawebview;
      SystemWebView cordovawebview = rootView.findViewById(id);
      if (cordovawebview == null) {
        break missingId;
      }

      return new ActivityCoedovaWebBinding((RelativeLayout) rootView, activityCoedovaWeb,
          cordovawebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

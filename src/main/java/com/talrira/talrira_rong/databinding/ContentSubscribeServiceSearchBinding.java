/*
 * Wraps the content_subscribe_service_search layout in a binding that holds only its root view and
 * looks up no children. inflate builds the tree and passes it to bind, and getRoot hands the same
 * view back. Because the root is kept as a plain View, any root type is accepted.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class ContentSubscribeServiceSearchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ContentSubscribeServiceSearchBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSubscribeServiceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSubscribeServiceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_subscribe_service_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSubscribeServiceSearchBinding bind(@NonNull View rootView) {
    // Checks for null even though the parameter is marked @NonNull, because the annotation is not
    // enforced at run time; a null root fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentSubscribeServiceSearchBinding(rootView);
  }
}

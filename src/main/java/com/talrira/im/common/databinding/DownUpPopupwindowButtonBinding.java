/*
 * Wraps the down_up_popupwindow_button layout, whose root is itself a Button with no named
 * children. The binding therefore holds only that root. Both inflate overloads pass it straight to
 * bind.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;

public final class DownUpPopupwindowButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private DownUpPopupwindowButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the button is detached and gets no container layout params.
   */
  @NonNull
  public static DownUpPopupwindowButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownUpPopupwindowButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.down_up_popupwindow_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no children to look up, bind checks rootView for null itself and throws with the text
   * "rootView". The cast then throws ClassCastException for any non-Button root.
   */
  @NonNull
  public static DownUpPopupwindowButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DownUpPopupwindowButtonBinding((Button) rootView);
  }
}

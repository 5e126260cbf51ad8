/*
 * Wraps the down_up_popupwindow_tips layout, whose root is a Button with no named children. The
 * binding keeps just that root, reached through either inflate overload and then bind.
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

public final class DownUpPopupwindowTipsBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private DownUpPopupwindowTipsBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the button detached and without container layout params.
   */
  @NonNull
  public static DownUpPopupwindowTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownUpPopupwindowTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.down_up_popupwindow_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There are no child lookups, so null is rejected explicitly with the message "rootView". The
   * cast then requires the root to be a Button.
   */
  @NonNull
  public static DownUpPopupwindowTipsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DownUpPopupwindowTipsBinding((Button) rootView);
  }
}

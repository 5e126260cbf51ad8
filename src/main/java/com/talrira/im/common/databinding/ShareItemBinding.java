/*
 * Gives a typed reference to the share_item layout, whose root is itself a Button exposed as
 * btnAction. Since there are no child lookups, bind only checks the root for null and casts it.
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

public final class ShareItemBinding implements ViewBinding {
  /**
   * The same object as btnAction; getRoot and btnAction return one view.
   */
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button btnAction;

  private ShareItemBinding(@NonNull Button rootView, @NonNull Button btnAction) {
    this.rootView = rootView;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareItemBinding bind(@NonNull View rootView) {
    // No id lookup runs here, so this check alone turns a null root into a NullPointerException
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a Button, or this cast throws ClassCastException.
    Button btnAction = (Button) rootView;

    return new ShareItemBinding((Button) rootView, btnAction);
  }
}

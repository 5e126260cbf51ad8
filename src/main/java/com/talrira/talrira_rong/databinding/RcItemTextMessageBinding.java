/*
 * Wraps the text message item layout, whose root is the AutoLinkTextView itself, so bind does no
 * id lookups and text1 and getRoot return the same view.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

import io.rong.imkit.widget.AutoLinkTextView;

public final class RcItemTextMessageBinding implements ViewBinding {
  @NonNull
  private final AutoLinkTextView rootView;

  @NonNull
  public final AutoLinkTextView text1;

  private RcItemTextMessageBinding(@NonNull AutoLinkTextView rootView,
      @NonNull AutoLinkTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public AutoLinkTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RcItemTextMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcItemTextMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rc_item_text_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcItemTextMessageBinding bind(@NonNull View rootView) {
    // There is no child lookup that could fail, so the only check is on the argument itself. A
    // root that is not an AutoLinkTextView instead fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AutoLinkTextView text1 = (AutoLinkTextView) rootView;
    return new RcItemTextMessageBinding((AutoLinkTextView) rootView, text1);
  }
}

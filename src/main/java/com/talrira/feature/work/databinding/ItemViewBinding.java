/*
 * Wraps the item_view layout, whose root is itself a TextView, so the binding has no child fields
 * and getRoot() returns the text view.
 */
package com.talrira.feature.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.work.R;

import java.util.Objects;

public final class ItemViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching happens after inflation, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewBinding bind(@NonNull View rootView) {
    // With no children to look up, bind() only checks for null and then casts. A root that is not
    // a TextView throws ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    return new ItemViewBinding((TextView) rootView);
  }
}

/*
 * Binds the item_customer_group_index layout, a FrameLayout root around a single TextView for the
 * index label. bind finds that TextView, throws with its resource name if absent, and otherwise
 * stores it beside the root.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

public final class ItemCustomerGroupIndexBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvIndex;

  private ItemCustomerGroupIndexBinding(@NonNull FrameLayout rootView, @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomerGroupIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomerGroupIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The short inflate overload reaches here with a null parent and false, which yields a
    // detached view with no parent layout params.
    View root = inflater.inflate(R.layout.item_customer_group_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerGroupIndexBinding bind(@NonNull View rootView) {
    // A single required child needs only one check, so no labeled block is used.
    int id = R.id.tv_index;
    TextView tvIndex = (TextView) rootView.findViewById(id);
    if (tvIndex == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Unlike most bindings here, the root is cast to FrameLayout, so a root of any other type
    // throws ClassCastException.
    return new ItemCustomerGroupIndexBinding((FrameLayout) rootView, tvIndex);
  }
}

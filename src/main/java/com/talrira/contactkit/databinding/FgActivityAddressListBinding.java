/*
 * Binds the fg_activity_address_list layout, whose only named view is its own LinearLayout root.
 * bind does no child lookups: it checks the root for null and exposes it both through getRoot and
 * as addressListContainer.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

import java.util.Objects;

public final class FgActivityAddressListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addressListContainer;

  private FgActivityAddressListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addressListContainer) {
    this.rootView = rootView;
    this.addressListContainer = addressListContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgActivityAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgActivityAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fg_activity_address_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgActivityAddressListBinding bind(@NonNull View rootView) {
    // Gives a named NullPointerException for a null root; there are no children to search, so this
    // is the only failure besides the cast.
    Objects.requireNonNull(rootView, "rootView");

    // The container is the root itself, so addressListContainer and getRoot() return the same
    // object and no ID lookup can fail.
    LinearLayout addressListContainer = (LinearLayout) rootView;

    return new FgActivityAddressListBinding((LinearLayout) rootView, addressListContainer);
  }
}

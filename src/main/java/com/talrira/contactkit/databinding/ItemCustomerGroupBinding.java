/*
 * Binds the item_customer_group layout, an avatar, a checkbox image, an inner layout and a name
 * under a LinearLayout root. inflate builds the tree and hands its root to bind. bind resolves
 * four children by ID and takes a fifth field straight from the root, throwing with the resource
 * name of the first missing child. The holder then exposes the root twice, as getRoot and as
 * itemLayout.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

public final class ItemCustomerGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView checkbox;

  /**
   * Always the same object as the root; it is assigned from rootView in bind, not found by ID.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final LinearLayout mL1;

  @NonNull
  public final TextView name;

  private ItemCustomerGroupBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView checkbox, @NonNull LinearLayout itemLayout, @NonNull LinearLayout mL1,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.checkbox = checkbox;
    this.itemLayout = itemLayout;
    this.mL1 = mL1;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_customer_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order avatar, checkbox, mL1, name; e.g. with mL1 absent, the break
      // leaves id equal to R.id.mL1 and name is never searched.
      id = R.id.avatar;
      ImageView avatar = (ImageView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkbox = (ImageView) rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      // No lookup or id update happens here because this field is the root itself, so this step
      // can never trigger the missing-view error.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.mL1;
      // mL1 must be a LinearLayout; a different view type with this ID throws ClassCastException.
      LinearLayout mL1 = (LinearLayout) rootView.findViewById(id);
      if (mL1 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new ItemCustomerGroupBinding((LinearLayout) rootView, avatar, checkbox, itemLayout,
          mL1, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

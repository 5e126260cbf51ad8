/*
 * Holds typed references to the views of the contact_ui2_address_list_search layout, so callers
 * avoid repeated lookups. Either inflate overload builds the view tree and hands its root to bind.
 * bind can also be called directly on a view already inflated from this layout. It looks up each
 * required child by ID and throws if one is absent. The root view doubles as
 * contactUi2AddressListSearchLayout, so those two references always point to the same
 * LinearLayout.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

public final class ContactUi2AddressListSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself rather than searching for a child.
   */
  @NonNull
  public final LinearLayout contactUi2AddressListSearchLayout;

  @NonNull
  public final TextView searchKey;

  @NonNull
  public final LinearLayout searchKeyLayout;

  private ContactUi2AddressListSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactUi2AddressListSearchLayout, @NonNull TextView searchKey,
      @NonNull LinearLayout searchKeyLayout) {
    this.rootView = rootView;
    this.contactUi2AddressListSearchLayout = contactUi2AddressListSearchLayout;
    this.searchKey = searchKey;
    this.searchKeyLayout = searchKeyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUi2AddressListSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUi2AddressListSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply the parent's layout params
    // while still returning the layout's own root, which bind needs. Attaching then happens by
    // hand. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.contact_ui2_address_list_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUi2AddressListSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LinearLayout contactUi2AddressListSearchLayout = (LinearLayout) rootView;

      id = R.id.search_key;
      TextView searchKey = rootView.findViewById(id);
      if (searchKey == null) {
        break missingId;
      }

      id = R.id.search_key_layout;
      LinearLayout searchKeyLayout = rootView.findViewById(id);
      if (searchKeyLayout == null) {
        break missingId;
      }

      return new ContactUi2AddressListSearchBinding((LinearLayout) rootView,
          contactUi2AddressListSearchLayout, searchKey, searchKeyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

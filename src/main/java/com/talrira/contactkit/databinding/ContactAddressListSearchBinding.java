/*
 * Wraps the inflated contact_address_list_search layout so callers reach its search text and
 * nested layout through typed fields instead of repeated lookups. Either inflate overload builds
 * the view tree and hands it to bind, which finds each child by id once and fails fast if any is
 * absent. A tree inflated elsewhere can be passed to bind directly. The root doubles as
 * contactAddressListSearchLayout, so both fields refer to the same LinearLayout instance.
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

/**
 * View Binding 封装类
 */
public final class ContactAddressListSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout contactAddressListSearchLayout;

  @NonNull
  public final TextView searchKey;

  @NonNull
  public final LinearLayout searchKeyLayout;

  private ContactAddressListSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactAddressListSearchLayout, @NonNull TextView searchKey,
      @NonNull LinearLayout searchKeyLayout) {
    this.rootView = rootView;
    this.contactAddressListSearchLayout = contactAddressListSearchLayout;
    this.searchKey = searchKey;
    this.searchKeyLayout = searchKeyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactAddressListSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactAddressListSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater compute layout params for the root, while false leaves the
    // attaching to the step below. With attachToParent true and a null parent, parent.addView
    // throws.
    View root = inflater.inflate(R.layout.contact_address_list_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactAddressListSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // No lookup is needed because the root itself is this view. The cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout contactAddressListSearchLayout = (LinearLayout) rootView;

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

      return new ContactAddressListSearchBinding((LinearLayout) rootView,
          contactAddressListSearchLayout, searchKey, searchKeyLayout);
    }
    // id still holds the last id tried, so the message names the exact view whose lookup returned
    // null. For example, if search_key was missing, its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

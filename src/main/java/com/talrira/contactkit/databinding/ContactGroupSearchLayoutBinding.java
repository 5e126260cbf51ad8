/*
 * Binds the contact_group_search_layout tree to typed fields for its search text and the layout
 * around it. inflate creates the views detached, optionally adds them to a parent, then calls
 * bind. bind looks up each required child by id in a fixed order and stops at the first one
 * missing. Callers holding an already inflated root can call bind directly.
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
public final class ContactGroupSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView searchKey;

  @NonNull
  public final LinearLayout searchKeyLayout;

  private ContactGroupSearchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView searchKey, @NonNull LinearLayout searchKeyLayout) {
    this.rootView = rootView;
    this.searchKey = searchKey;
    this.searchKeyLayout = searchKeyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactGroupSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactGroupSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, and attaching happens below through
    // addView. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.contact_group_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactGroupSearchLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // findViewById searches the root and its descendants, so a view with this id anywhere in the
      // tree satisfies the lookup.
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

      // The root cast succeeds only if the layout's top element is a LinearLayout. Otherwise
      // ClassCastException is thrown here, after every lookup has passed.
      return new ContactGroupSearchLayoutBinding((LinearLayout) rootView, searchKey,
          searchKeyLayout);
    }
    // Turns the numeric id left by the failed step into its resource name, so the
    // NullPointerException message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

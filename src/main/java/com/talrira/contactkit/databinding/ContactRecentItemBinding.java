/*
 * Gives typed access to the recent_contacts TextView inside the contact_recent_item layout.
 * inflate builds the views and calls bind, which performs the single lookup. bind either returns
 * the binding or throws a NullPointerException with the id's resource name.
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
public final class ContactRecentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recentContacts;

  private ContactRecentItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recentContacts) {
    this.rootView = rootView;
    this.recentContacts = recentContacts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactRecentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactRecentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. With attachToParent true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.contact_recent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactRecentItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recent_contacts;
      // findViewById also matches the root itself, so the id may sit on the root or on any
      // descendant.
      TextView recentContacts = rootView.findViewById(id);
      if (recentContacts == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the layout's top element type. Any other root type throws
      // ClassCastException.
      return new ContactRecentItemBinding((LinearLayout) rootView, recentContacts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

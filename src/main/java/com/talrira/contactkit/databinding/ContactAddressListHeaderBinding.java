/*
 * Binds the address list header layout to typed fields under a LinearLayout root. The fields are a
 * status bar LinearLayout and its text, a ContactSearchView and a recent contacts TextView. Both
 * inflate overloads end in bind, which looks up the four IDs in order. It returns a fully
 * populated instance or throws naming the first ID not found.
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

import cn.talrira.feature.contact.ui.components.ContactSearchView;

import com.talrira.contactkit.R;

public final class ContactAddressListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout callStatusBar;

  @NonNull
  public final TextView callStatusBarText;

  @NonNull
  public final ContactSearchView contactSearchView;

  @NonNull
  public final TextView recentContacts;

  /**
   * Private so that instances exist only after bind has found all four views.
   */
  private ContactAddressListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout callStatusBar, @NonNull TextView callStatusBarText,
      @NonNull ContactSearchView contactSearchView, @NonNull TextView recentContacts) {
    this.rootView = rootView;
    this.callStatusBar = callStatusBar;
    this.callStatusBarText = callStatusBarText;
    this.contactSearchView = contactSearchView;
    this.recentContacts = recentContacts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactAddressListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactAddressListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the header root itself, while the parent
    // only shapes its layout params. addView attaches the root when requested and fails if parent
    // is null.
    View root = inflater.inflate(R.layout.contact_address_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactAddressListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With call_status_bar found but call_status_bar_text missing, id still holds the text ID at
    // the break. The message points at that view, and the search and recent contacts IDs are never
    // searched.
    missingId: {
      id = R.id.call_status_bar;
      LinearLayout callStatusBar = rootView.findViewById(id);
      if (callStatusBar == null) {
        break missingId;
      }

      id = R.id.call_status_bar_text;
      TextView callStatusBarText = rootView.findViewById(id);
      if (callStatusBarText == null) {
        break missingId;
      }

      id = R.id.contact_search_view;
      ContactSearchView contactSearchView = rootView.findViewById(id);
      if (contactSearchView == null) {
        break missingId;
      }

      id = R.id.recent_contacts;
      TextView recentContacts = rootView.findViewById(id);
      if (recentContacts == null) {
        break missingId;
      }

      return new ContactAddressListHeaderBinding((LinearLayout) rootView, callStatusBar,
          callStatusBarText, contactSearchView, recentContacts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

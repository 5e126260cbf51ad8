/*
 * Binds the contact_ui2_address_list_header layout, whose root is a LinearLayout, to an object
 * with public final references to each required child view; unlike the activity bindings it holds
 * no nested binding. Both inflate overloads inflate the tree and pass its root to bind. bind
 * checks every id in alphabetical order of the field names and calls the private constructor only
 * when all are present. Otherwise it throws a NullPointerException that names the first missing
 * id.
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
import com.mivinia.call.widget.NoParentDepartmentsVariantlView;
import com.mivinia.call.widget.ShortcutDepartmentsView;

public final class ContactUi2AddressListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactAddressListTopSectionLayout;

  @NonNull
  public final LinearLayout customerGroupLayout;

  @NonNull
  public final LinearLayout frequentContact;

  @NonNull
  public final LinearLayout group;

  @NonNull
  public final LinearLayout groupChat;

  /**
   * Typed as plain View, so the element under the line id may be any view class without failing
   * the cast in bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llPublicService;

  /**
   * These two fields use custom widget classes from com.mivinia.call.widget; the layout must
   * declare these classes or subclasses of them for the casts in bind to pass.
   */
  @NonNull
  public final NoParentDepartmentsVariantlView noparentDepartmentsView;

  @NonNull
  public final LinearLayout phoneContact;

  @NonNull
  public final LinearLayout publicService;

  @NonNull
  public final TextView recentContacts;

  @NonNull
  public final ShortcutDepartmentsView shortcutDepartmentsView;

  /**
   * Private, so bind is the only way in; each argument is stored in the field of the same name
   * without checks, relying on bind's null checks.
   */
  private ContactUi2AddressListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactAddressListTopSectionLayout,
      @NonNull LinearLayout customerGroupLayout, @NonNull LinearLayout frequentContact,
      @NonNull LinearLayout group, @NonNull LinearLayout groupChat, @NonNull View line,
      @NonNull LinearLayout llPublicService,
      @NonNull NoParentDepartmentsVariantlView noparentDepartmentsView,
      @NonNull LinearLayout phoneContact, @NonNull LinearLayout publicService,
      @NonNull TextView recentContacts, @NonNull ShortcutDepartmentsView shortcutDepartmentsView) {
    this.rootView = rootView;
    this.contactAddressListTopSectionLayout = contactAddressListTopSectionLayout;
    this.customerGroupLayout = customerGroupLayout;
    this.frequentContact = frequentContact;
    this.group = group;
    this.groupChat = groupChat;
    this.line = line;
    this.llPublicService = llPublicService;
    this.noparentDepartmentsView = noparentDepartmentsView;
    this.phoneContact = phoneContact;
    this.publicService = publicService;
    this.recentContacts = recentContacts;
    this.shortcutDepartmentsView = shortcutDepartmentsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUi2AddressListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUi2AddressListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater generate the root's layout
    // params from that parent. Attachment is left to addView so that the inflated header root, not
    // the parent, is what bind receives.
    View root = inflater.inflate(R.layout.contact_ui2_address_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUi2AddressListHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups stop at the first miss in field-name order: with both group and recent_contacts
      // absent, the error names group.
      id = R.id.contact_address_list_top_section_layout;
      LinearLayout contactAddressListTopSectionLayout = rootView.findViewById(id);
      if (contactAddressListTopSectionLayout == null) {
        break missingId;
      }

      id = R.id.customer_group_layout;
      LinearLayout customerGroupLayout = rootView.findViewById(id);
      if (customerGroupLayout == null) {
        break missingId;
      }

      id = R.id.frequent_contact;
      LinearLayout frequentContact = rootView.findViewById(id);
      if (frequentContact == null) {
        break missingId;
      }

      id = R.id.group;
      LinearLayout group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.group_chat;
      LinearLayout groupChat = rootView.findViewById(id);
      if (groupChat == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_public_service;
      LinearLayout llPublicService = rootView.findViewById(id);
      if (llPublicService == null) {
        break missingId;
      }

      id = R.id.noparent_departments_view;
      NoParentDepartmentsVariantlView noparentDepartmentsView = rootView.findViewById(id);
      if (noparentDepartmentsView == null) {
        break missingId;
      }

      id = R.id.phone_contact;
      LinearLayout phoneContact = rootView.findViewById(id);
      if (phoneContact == null) {
        break missingId;
      }

      id = R.id.public_service;
      LinearLayout publicService = rootView.findViewById(id);
      if (publicService == null) {
        break missingId;
      }

      id = R.id.recent_contacts;
      TextView recentContacts = rootView.findViewById(id);
      if (recentContacts == null) {
        break missingId;
      }

      id = R.id.shortcut_departments_view;
      ShortcutDepartmentsView shortcutDepartmentsView = rootView.findViewById(id);
      if (shortcutDepartmentsView == null) {
        break missingId;
      }

      // The cast requires the header layout's top element to be a LinearLayout, matching getRoot's
      // return type.
      return new ContactUi2AddressListHeaderBinding((LinearLayout) rootView,
          contactAddressListTopSectionLayout, customerGroupLayout, frequentContact, group, groupChat,
          line, llPublicService, noparentDepartmentsView, phoneContact, publicService, recentContacts,
          shortcutDepartmentsView);
    }
    // getResourceName gives the full resource name, ending in :id/shortcut_departments_view if
    // that view is absent, and it is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

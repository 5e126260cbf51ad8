/*
 * Binds the address list header item layout to typed fields under a LinearLayout root. The fields
 * are eight LinearLayouts, one plain View and two department views from the call widget package.
 * inflate builds the tree and passes it to bind, which resolves the eleven child IDs in
 * declaration order. Only when all are found does it construct the binding; otherwise it throws
 * with the resource name of the first missing ID.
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
import com.mivinia.call.widget.NoParentDepartmentsVariantlView;
import com.mivinia.call.widget.ShortcutDepartmentsView;

public final class ContactAddressListHeaderitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactHeaderRoot;

  @NonNull
  public final LinearLayout customerGroupLayout;

  @NonNull
  public final LinearLayout frequentContact;

  @NonNull
  public final LinearLayout group;

  @NonNull
  public final LinearLayout groupChat;

  /**
   * Typed as plain View, so the layout may use any view class for this ID.
   */
  @NonNull
  public final View groupChatLine;

  @NonNull
  public final LinearLayout llPublicService;

  @NonNull
  public final NoParentDepartmentsVariantlView noparentDepartmentsView;

  @NonNull
  public final LinearLayout phoneContact;

  @NonNull
  public final LinearLayout publicService;

  @NonNull
  public final ShortcutDepartmentsView shortcutDepartmentsView;

  /**
   * Called only from bind once every lookup has succeeded; the twelve arguments are stored without
   * further checks.
   */
  private ContactAddressListHeaderitemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactHeaderRoot, @NonNull LinearLayout customerGroupLayout,
      @NonNull LinearLayout frequentContact, @NonNull LinearLayout group,
      @NonNull LinearLayout groupChat, @NonNull View groupChatLine,
      @NonNull LinearLayout llPublicService,
      @NonNull NoParentDepartmentsVariantlView noparentDepartmentsView,
      @NonNull LinearLayout phoneContact, @NonNull LinearLayout publicService,
      @NonNull ShortcutDepartmentsView shortcutDepartmentsView) {
    this.rootView = rootView;
    this.contactHeaderRoot = contactHeaderRoot;
    this.customerGroupLayout = customerGroupLayout;
    this.frequentContact = frequentContact;
    this.group = group;
    this.groupChat = groupChat;
    this.groupChatLine = groupChatLine;
    this.llPublicService = llPublicService;
    this.noparentDepartmentsView = noparentDepartmentsView;
    this.phoneContact = phoneContact;
    this.publicService = publicService;
    this.shortcutDepartmentsView = shortcutDepartmentsView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactAddressListHeaderitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding; the root gets no layout params from a parent until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactAddressListHeaderitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so bind receives the header item's own root
    // rather than the parent. The later addView attaches it on request; a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.contact_address_list_headeritem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactAddressListHeaderitemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves the failing ID behind. Example: if
    // group_chat_line is missing, contact_header_root through group_chat are found and the sixth
    // lookup returns null. The remaining five lookups are skipped, and the message names
    // group_chat_line.
    missingId: {
      id = R.id.contact_header_root;
      LinearLayout contactHeaderRoot = rootView.findViewById(id);
      if (contactHeaderRoot == null) {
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

      id = R.id.group_chat_line;
      View groupChatLine = rootView.findViewById(id);
      if (groupChatLine == null) {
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

      id = R.id.shortcut_departments_view;
      ShortcutDepartmentsView shortcutDepartmentsView = rootView.findViewById(id);
      if (shortcutDepartmentsView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ContactAddressListHeaderitemBinding((LinearLayout) rootView, contactHeaderRoot,
          customerGroupLayout, frequentContact, group, groupChat, groupChatLine, llPublicService,
          noparentDepartmentsView, phoneContact, publicService, shortcutDepartmentsView);
    }
    // Only reached through a break, so id here always holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

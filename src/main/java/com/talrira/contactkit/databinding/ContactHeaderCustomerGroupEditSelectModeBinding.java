/*
 * Holds the single group-name TextView of the contact_header_customer_group_edit_select_mode
 * layout alongside its LinearLayout root. inflate builds the tree, optionally attaches it, and
 * passes it to bind. bind finds group_name once, so later updates skip the lookup. A missing view
 * ends in a NullPointerException carrying the id's resource name.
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
public final class ContactHeaderCustomerGroupEditSelectModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the edit header binding, group_name here only has to be a TextView, not an EditText.
   */
  @NonNull
  public final TextView groupName;

  private ContactHeaderCustomerGroupEditSelectModeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView groupName) {
    this.rootView = rootView;
    this.groupName = groupName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactHeaderCustomerGroupEditSelectModeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactHeaderCustomerGroupEditSelectModeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. If attachToParent is true and parent is null,
    // the addView call throws.
    View root = inflater.inflate(R.layout.contact_header_customer_group_edit_select_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactHeaderCustomerGroupEditSelectModeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.group_name;
      TextView groupName = rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      // Reached only after group_name was found, so the binding never holds a null view.
      return new ContactHeaderCustomerGroupEditSelectModeBinding((LinearLayout) rootView,
          groupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

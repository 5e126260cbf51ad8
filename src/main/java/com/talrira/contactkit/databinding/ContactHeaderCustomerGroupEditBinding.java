/*
 * Gives typed access to the contact_header_customer_group_edit layout: an editable group name, a
 * member count text and an add-member text. Inflation produces the detached tree, and bind walks
 * it in the order add_member, group_name, member_count. If a view is missing, bind raises a
 * NullPointerException naming the first id not found. The fields are final and set once in the
 * private constructor, so a binding always holds all three views or is never created.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

/**
 * View Binding 封装类
 */
public final class ContactHeaderCustomerGroupEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addMember;

  /**
   * Typed as EditText, so the view with id group_name must be an EditText or a subclass. Otherwise
   * the assignment from findViewById in bind throws ClassCastException.
   */
  @NonNull
  public final EditText groupName;

  @NonNull
  public final TextView memberCount;

  private ContactHeaderCustomerGroupEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addMember, @NonNull EditText groupName, @NonNull TextView memberCount) {
    this.rootView = rootView;
    this.addMember = addMember;
    this.groupName = groupName;
    this.memberCount = memberCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactHeaderCustomerGroupEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactHeaderCustomerGroupEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so parent only shapes the root's layout params. addView
    // below does the attaching when it is requested.
    View root = inflater.inflate(R.layout.contact_header_customer_group_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactHeaderCustomerGroupEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_member;
      TextView addMember = rootView.findViewById(id);
      if (addMember == null) {
        break missingId;
      }

      id = R.id.group_name;
      EditText groupName = rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      // Checked last, so if both group_name and member_count are missing, the error names
      // group_name.
      id = R.id.member_count;
      TextView memberCount = rootView.findViewById(id);
      if (memberCount == null) {
        break missingId;
      }

      return new ContactHeaderCustomerGroupEditBinding((LinearLayout) rootView, addMember,
          groupName, memberCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

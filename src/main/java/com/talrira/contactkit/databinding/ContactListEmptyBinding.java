/*
 * Binds the contact_list_empty layout, a LinearLayout holding two TextViews with ids
 * contact_list_empty_tv and rc_empty_tv. Callers either inflate it or hand an existing root to
 * bind. bind finds both views once and stores them in final fields. A missing view stops
 * construction with a NullPointerException naming its resource id.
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
public final class ContactListEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactListEmptyTv;

  @NonNull
  public final TextView rcEmptyTv;

  private ContactListEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactListEmptyTv, @NonNull TextView rcEmptyTv) {
    this.rootView = rootView;
    this.contactListEmptyTv = contactListEmptyTv;
    this.rcEmptyTv = rcEmptyTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false at inflation, so attaching is left to the explicit addView below,
    // which runs only when requested.
    View root = inflater.inflate(R.layout.contact_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactListEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.contact_list_empty_tv;
      TextView contactListEmptyTv = rootView.findViewById(id);
      if (contactListEmptyTv == null) {
        break missingId;
      }

      // Reached only when contact_list_empty_tv was found, so a failure here names rc_empty_tv.
      id = R.id.rc_empty_tv;
      TextView rcEmptyTv = rootView.findViewById(id);
      if (rcEmptyTv == null) {
        break missingId;
      }

      return new ContactListEmptyBinding((LinearLayout) rootView, contactListEmptyTv, rcEmptyTv);
    }
    // id is assigned before each lookup, so it always names the view whose lookup just returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

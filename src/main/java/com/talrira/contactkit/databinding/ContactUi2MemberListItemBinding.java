/*
 * Holds the nine child views of the contact_ui2_member_list_item layout as final public fields,
 * including a CircleImageView from the hdodenhof library for avatar. Callers get an instance from
 * inflate, which creates the tree and passes its root to bind. They can also call bind directly on
 * a view already inflated from this layout. bind checks every child in a fixed order and throws a
 * NullPointerException naming the first missing ID, so no field is ever null on a returned
 * binding.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ContactUi2MemberListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView departmentName;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView show;

  @NonNull
  public final TextView spite;

  @NonNull
  public final TextView zwname;

  private ContactUi2MemberListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull CircleImageView avatar, @NonNull ImageView check,
      @NonNull TextView departmentName, @NonNull LinearLayout detailLayout, @NonNull TextView name,
      @NonNull TextView show, @NonNull TextView spite, @NonNull TextView zwname) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.avatar = avatar;
    this.check = check;
    this.departmentName = departmentName;
    this.detailLayout = detailLayout;
    this.name = name;
    this.show = show;
    this.spite = spite;
    this.zwname = zwname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUi2MemberListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUi2MemberListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent so it gets layout params, but it is not attached, so the
    // return value stays the layout root.
    View root = inflater.inflate(R.layout.contact_ui2_member_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUi2MemberListItemBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches the root and all its descendants, so these IDs may sit at any depth.
    // If two children share an ID, the first match in traversal order wins.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.avatar;
      // The lookup is generic, so the declared type CircleImageView sets the cast. A view with
      // this ID of another class throws ClassCastException here rather than returning null.
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.department_name;
      TextView departmentName = rootView.findViewById(id);
      if (departmentName == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      LinearLayout detailLayout = rootView.findViewById(id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.show;
      TextView show = rootView.findViewById(id);
      if (show == null) {
        break missingId;
      }

      id = R.id.spite;
      TextView spite = rootView.findViewById(id);
      if (spite == null) {
        break missingId;
      }

      id = R.id.zwname;
      TextView zwname = rootView.findViewById(id);
      if (zwname == null) {
        break missingId;
      }

      return new ContactUi2MemberListItemBinding((LinearLayout) rootView, arrow, avatar, check,
          departmentName, detailLayout, name, show, spite, zwname);
    }
    // id holds the failing ID. For example, if avatar through department_name are found but
    // detail_layout is missing, the message ends in the detail_layout resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

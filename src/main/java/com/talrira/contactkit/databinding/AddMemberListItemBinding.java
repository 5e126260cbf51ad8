/*
 * Binds the member list item layout. It holds the avatar and check images, the detail_layout
 * container, and five text views (department_name, name, show, spite, zwname) alongside the
 * LinearLayout root. inflate builds R.layout.add_member_list_item and passes the root to bind.
 * bind looks up all eight ids and throws a NullPointerException with the resource name of the
 * first one missing, so any binding returned has every field set.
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

public final class AddMemberListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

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

  /**
   * Several adjacent parameters share a type: two ImageViews, then a run of TextViews. A reordered
   * call in bind would therefore still compile but put views in the wrong fields.
   */
  private AddMemberListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull ImageView check, @NonNull TextView departmentName,
      @NonNull LinearLayout detailLayout, @NonNull TextView name, @NonNull TextView show,
      @NonNull TextView spite, @NonNull TextView zwname) {
    this.rootView = rootView;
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
  public static AddMemberListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only to get layout parameters. When attachToParent is true, the root
   * is added with addView, which needs parent to be non-null.
   */
  @NonNull
  public static AddMemberListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_member_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMemberListItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id kept for the error message.
    int id;
    // Lookup order is avatar, check, department_name, detail_layout, name, show, spite, zwname.
    // When several are missing, only the earliest in this order is named in the exception.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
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

      return new AddMemberListItemBinding((LinearLayout) rootView, avatar, check, departmentName,
          detailLayout, name, show, spite, zwname);
    }
    // id still holds the id of the failed lookup here. For example, if check is not found, id is
    // R.id.check and the message ends with id/check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

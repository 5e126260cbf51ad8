/*
 * Turns the member list item layout into typed view references. inflate builds the tree from
 * R.layout.addcontacts_member_list_item, optionally adds it to a parent, and passes the root to
 * bind. bind looks up eight child IDs in a fixed order. It either returns an instance holding
 * every view or throws an exception naming the first ID it could not find.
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

public final class AddcontactsMemberListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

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
  public final TextView spite;

  @NonNull
  public final TextView zwname;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no field of a
   * constructed instance is null.
   */
  private AddcontactsMemberListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView avatar, @NonNull ImageView check, @NonNull TextView departmentName,
      @NonNull LinearLayout detailLayout, @NonNull TextView name, @NonNull TextView spite,
      @NonNull TextView zwname) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.avatar = avatar;
    this.check = check;
    this.departmentName = departmentName;
    this.detailLayout = detailLayout;
    this.name = name;
    this.spite = spite;
    this.zwname = zwname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddcontactsMemberListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddcontactsMemberListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and the parent only supplies layout params. Attaching is a
    // separate step, so bind receives the same root in both cases. When attachToParent is true,
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.addcontacts_member_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddcontactsMemberListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it on the view that failed. Example: if
    // arrow and avatar resolve but check does not, the block exits there and the later IDs are
    // never tried. The message then names the check ID.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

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

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new AddcontactsMemberListItemBinding((LinearLayout) rootView, arrow, avatar, check,
          departmentName, detailLayout, name, spite, zwname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

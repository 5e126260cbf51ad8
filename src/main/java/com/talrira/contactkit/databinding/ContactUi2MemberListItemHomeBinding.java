/*
 * Binds the contact_ui2_member_list_item_home layout to public final fields, using the same nine
 * view IDs and types as ContactUi2MemberListItemBinding. inflate builds the view tree from that
 * layout and hands it to bind. bind walks the IDs from arrow to zwname, casting each result to its
 * field type, and either returns a complete binding or throws on the first missing view. The two
 * classes share field names but no common type beyond ViewBinding, so code handling both must
 * treat them separately.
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

public final class ContactUi2MemberListItemHomeBinding implements ViewBinding {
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

  /**
   * Stores references only; bind has already checked every argument for null.
   */
  private ContactUi2MemberListItemHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrow, @NonNull CircleImageView avatar, @NonNull ImageView check,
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
  public static ContactUi2MemberListItemHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUi2MemberListItemHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView is called on null.
    // The inflater receives parent solely to build the root's layout params.
    View root = inflater.inflate(R.layout.contact_ui2_member_list_item_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUi2MemberListItemHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before calling findViewById, so the break leaves id pointing at the view
    // that was not found. With nine lookups, the exception always names the earliest missing one
    // in this order.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.avatar;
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

      return new ContactUi2MemberListItemHomeBinding((LinearLayout) rootView, arrow, avatar, check,
          departmentName, detailLayout, name, show, spite, zwname);
    }
    // Throwing here keeps the @NonNull contract, so callers never receive a binding with a null
    // field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the member_list_item_home layout: it keeps its LinearLayout root and the same nine
 * children that the member_list_item binding uses, under the same field names. Callers get an
 * instance from one of two inflate methods or from bind on an existing view. Both inflate methods
 * delegate to bind, which resolves every child by ID before building the instance, so a returned
 * binding never holds a null field. If the layout lacks one of these IDs, bind throws instead of
 * returning a partial binding.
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

public final class MemberListItemHomeBinding implements ViewBinding {
  /**
   * The view passed to bind, kept as a LinearLayout and exposed through getRoot.
   */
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
  public final TextView show;

  @NonNull
  public final TextView spite;

  @NonNull
  public final TextView zwname;

  private MemberListItemHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView avatar, @NonNull ImageView check, @NonNull TextView departmentName,
      @NonNull LinearLayout detailLayout, @NonNull TextView name, @NonNull TextView show,
      @NonNull TextView spite, @NonNull TextView zwname) {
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

  /**
   * Equivalent to calling the three-argument inflate with no parent and without attaching.
   */
  @NonNull
  public static MemberListItemHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberListItemHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the return value is the new row; the parent, when
    // given, only supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.member_list_item_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberListItemHomeBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure path below can report which ID was missing.
    int id;
    // The lookups run in a fixed order, arrow through zwname, and the first one that finds nothing
    // breaks out here, leaving later views unchecked.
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

      // The root must be a LinearLayout; the cast fails only at this point, after all nine
      // children are found.
      return new MemberListItemHomeBinding((LinearLayout) rootView, arrow, avatar, check,
          departmentName, detailLayout, name, show, spite, zwname);
    }
    // getResourceName turns the failing ID into its name so the exception message identifies the
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

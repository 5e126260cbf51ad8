/*
 * Holds typed references to the nine child views of the member_list_item layout together with its
 * LinearLayout root. Both inflate methods end in bind, and bind can also be called directly on a
 * row that is already inflated. bind looks up each child by ID in a fixed order and passes them
 * all to the private constructor. Every field is final, so one binding describes one view tree for
 * as long as it is kept.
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

public final class MemberListItemBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot; it is the view given to bind, cast to LinearLayout.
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

  private MemberListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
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
   * Passes a null parent and false, so the row gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static MemberListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so this call returns the inflated row rather than the
    // parent, while a non-null parent still supplies its layout params; the row is added to the
    // parent by hand just below when asked.
    View root = inflater.inflate(R.layout.member_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberListItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so that after a break it still names the view that
    // was not found.
    int id;
    // Any failed lookup breaks out of this block; only a run where all nine lookups succeed
    // reaches the return inside it.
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

      // The cast runs only after every child has been found, so a root that is not a LinearLayout
      // fails here with ClassCastException rather than with the missing-view error.
      return new MemberListItemBinding((LinearLayout) rootView, arrow, avatar, check,
          departmentName, detailLayout, name, show, spite, zwname);
    }
    // Maps the numeric ID to its resource name for the message; for example, a row that lacks
    // zwname passes the eight earlier lookups and reports zwname's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

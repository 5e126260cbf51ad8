/*
 * Binds the search_result_item layout: a LinearLayout root with three ImageViews, five TextViews
 * and a nested LinearLayout. inflate creates the row, optionally attaches it to a parent, and
 * always finishes in bind. bind resolves the nine children in alphabetical order of their IDs,
 * stops at the first one not found and throws with that view's resource name. Only when all are
 * found does it build the instance, so every public field is non-null.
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

public final class SearchResultItemBinding implements ViewBinding {
  /**
   * The row view given to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView departmentName;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final ImageView msg;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView phone;

  @NonNull
  public final TextView spite;

  @NonNull
  public final TextView tel;

  @NonNull
  public final TextView zwname;

  private SearchResultItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView departmentName, @NonNull LinearLayout detailLayout, @NonNull ImageView msg,
      @NonNull TextView name, @NonNull ImageView phone, @NonNull TextView spite,
      @NonNull TextView tel, @NonNull TextView zwname) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.departmentName = departmentName;
    this.detailLayout = detailLayout;
    this.msg = msg;
    this.name = name;
    this.phone = phone;
    this.spite = spite;
    this.tel = tel;
    this.zwname = zwname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses the three-argument form with a null parent and no attaching, so the row has no parent
   * layout params.
   */
  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the call returns the row instead of the parent; the
    // parent, if any, only supplies layout params, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.search_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultItemBinding bind(@NonNull View rootView) {
    // Records the ID of each lookup as it runs, so a break leaves the missing view's ID here.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below without
    // returning a binding.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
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

      id = R.id.msg;
      ImageView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      ImageView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.spite;
      TextView spite = rootView.findViewById(id);
      if (spite == null) {
        break missingId;
      }

      id = R.id.tel;
      TextView tel = rootView.findViewById(id);
      if (tel == null) {
        break missingId;
      }

      id = R.id.zwname;
      TextView zwname = rootView.findViewById(id);
      if (zwname == null) {
        break missingId;
      }

      // The cast to LinearLayout runs last, after every child is found; a root of any other type
      // throws ClassCastException here.
      return new SearchResultItemBinding((LinearLayout) rootView, avatar, departmentName,
          detailLayout, msg, name, phone, spite, tel, zwname);
    }
    // Converts the ID to its resource name; for example, a row with every view except tel passes
    // the first seven lookups and reports tel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

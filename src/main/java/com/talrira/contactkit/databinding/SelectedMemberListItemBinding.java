/*
 * Binds the selected_member_list_item layout: a LinearLayout root holding two ImageViews and a
 * TextView. Each inflate method leads to bind, which looks up checkbox, mIcon and tvName in that
 * order. The first lookup that finds nothing stops the search and produces an exception naming
 * that ID. Otherwise bind builds the instance with every field non-null.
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

public final class SelectedMemberListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final ImageView mIcon;

  @NonNull
  public final TextView tvName;

  private SelectedMemberListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkbox,
      @NonNull ImageView mIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.mIcon = mIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedMemberListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached so the row itself is returned; attaching, when requested, is
   * a separate addView on parent.
   */
  @NonNull
  public static SelectedMemberListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selected_member_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedMemberListItemBinding bind(@NonNull View rootView) {
    // Set before each findViewById so the error message names whichever ID failed.
    int id;
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.mIcon;
      ImageView mIcon = rootView.findViewById(id);
      if (mIcon == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new SelectedMemberListItemBinding((LinearLayout) rootView, checkbox, mIcon, tvName);
    }
    // Looks up the resource name of the failing ID, so a row without tvName reports tvName after
    // checkbox and mIcon are found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

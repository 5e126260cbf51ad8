/*
 * Holds typed references to the views of the public-service list item layout, so callers reach the
 * description, icon, name, icon parent and red-dot views without their own lookups. Either inflate
 * overload inflates the layout and hands its root to bind, which finds each view by ID and builds
 * a holder whose fields are all final. bind can also wrap a root that was inflated elsewhere.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class PersonalPublicServiceListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout personalMessageItemIconParent;

  @NonNull
  public final View personalMessagecenterItemReddot;

  private PersonalPublicServiceListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull ImageView icon, @NonNull TextView name,
      @NonNull RelativeLayout personalMessageItemIconParent,
      @NonNull View personalMessagecenterItemReddot) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.name = name;
    this.personalMessageItemIconParent = personalMessageItemIconParent;
    this.personalMessagecenterItemReddot = personalMessagecenterItemReddot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalPublicServiceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes get no parent to build params for, and it
    // is not attached, so the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalPublicServiceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; parent is passed only so the root's layout params are built for
    // it, and attaching is left to addView below, which throws NullPointerException if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.personal_public_service_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalPublicServiceListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so the first null result breaks out with id
    // naming that view, and later views are not searched.
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.personal_message_item_icon_parent;
      RelativeLayout personalMessageItemIconParent = rootView.findViewById(id);
      if (personalMessageItemIconParent == null) {
        break missingId;
      }

      id = R.id.personal_messagecenter_item_reddot;
      View personalMessagecenterItemReddot = rootView.findViewById(id);
      if (personalMessagecenterItemReddot == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants; this cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new PersonalPublicServiceListItemBinding((ConstraintLayout) rootView, description,
          icon, name, personalMessageItemIconParent, personalMessagecenterItemReddot);
    }
    // Turns the numeric ID into a readable name, such as one ending in id/icon when the icon
    // lookup failed, so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the contact_ui2_user_detail_card layout: a CircleImageView avatar, three
 * text views and a ConstraintLayout under a LinearLayout root. inflate creates the tree and
 * delegates to bind. bind resolves the five children by ID and throws if any is absent, so the
 * returned binding always has every field set.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ContactUi2UserDetailCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView cardDepartment;

  /**
   * bind's generic lookup casts to this type, so the view with the contact_linearlayout ID must be
   * a ConstraintLayout or bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout contactLinearlayout;

  @NonNull
  public final TextView duty;

  @NonNull
  public final TextView name;

  private ContactUi2UserDetailCardBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView avatar, @NonNull TextView cardDepartment,
      @NonNull ConstraintLayout contactLinearlayout, @NonNull TextView duty,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cardDepartment = cardDepartment;
    this.contactLinearlayout = contactLinearlayout;
    this.duty = duty;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUi2UserDetailCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUi2UserDetailCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the card's own LinearLayout. The manual
    // addView then attaches it when asked.
    View root = inflater.inflate(R.layout.contact_ui2_user_detail_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUi2UserDetailCardBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is avatar, card_department, contact_linearlayout, duty, name. If both duty
    // and name are missing, id is left at R.id.duty and only duty is reported.
    missingId: {
      id = R.id.avatar;
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.card_department;
      TextView cardDepartment = rootView.findViewById(id);
      if (cardDepartment == null) {
        break missingId;
      }

      id = R.id.contact_linearlayout;
      ConstraintLayout contactLinearlayout = rootView.findViewById(id);
      if (contactLinearlayout == null) {
        break missingId;
      }

      id = R.id.duty;
      TextView duty = rootView.findViewById(id);
      if (duty == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The unchecked cast of rootView requires the card's root to be a LinearLayout. Any other
      // root class throws ClassCastException here, after all five lookups succeed.
      return new ContactUi2UserDetailCardBinding((LinearLayout) rootView, avatar, cardDepartment,
          contactLinearlayout, duty, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

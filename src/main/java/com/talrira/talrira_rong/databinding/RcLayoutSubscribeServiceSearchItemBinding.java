/*
 * Binds the subscribe service search item layout under a LinearLayout root. The root holds a
 * ConstraintLayout containerItem, a LinearLayout containerMore, two image views with numbered ids,
 * and the description, icon and name views. inflate builds the tree and passes it to bind, which
 * resolves the seven ids in the same order as the fields. It builds the binding only after every
 * lookup has succeeded. The fields are set once in the private constructor, so bind and inflate
 * are the only ways to obtain an instance.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class RcLayoutSubscribeServiceSearchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout containerItem;

  @NonNull
  public final LinearLayout containerMore;

  @NonNull
  public final ImageView rcImageview3;

  @NonNull
  public final ImageView rcImageview5;

  @NonNull
  public final TextView rcSubscribeServiceSearchItemDescription;

  @NonNull
  public final ImageView rcSubscribeServiceSearchItemIcon;

  @NonNull
  public final TextView rcSubscribeServiceSearchItemName;

  private RcLayoutSubscribeServiceSearchItemBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout containerItem, @NonNull LinearLayout containerMore,
      @NonNull ImageView rcImageview3, @NonNull ImageView rcImageview5,
      @NonNull TextView rcSubscribeServiceSearchItemDescription,
      @NonNull ImageView rcSubscribeServiceSearchItemIcon,
      @NonNull TextView rcSubscribeServiceSearchItemName) {
    this.rootView = rootView;
    this.containerItem = containerItem;
    this.containerMore = containerMore;
    this.rcImageview3 = rcImageview3;
    this.rcImageview5 = rcImageview5;
    this.rcSubscribeServiceSearchItemDescription = rcSubscribeServiceSearchItemDescription;
    this.rcSubscribeServiceSearchItemIcon = rcSubscribeServiceSearchItemIcon;
    this.rcSubscribeServiceSearchItemName = rcSubscribeServiceSearchItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcLayoutSubscribeServiceSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcLayoutSubscribeServiceSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without the view being attached; addView below attaches it
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.rc_layout_subscribe_service_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcLayoutSubscribeServiceSearchItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each of the seven lookups must succeed. A single absent view ends the block and throws,
      // even when the others were found, so there is no partially filled binding.
      id = R.id.container_item;
      ConstraintLayout containerItem = rootView.findViewById(id);
      if (containerItem == null) {
        break missingId;
      }

      id = R.id.container_more;
      LinearLayout containerMore = rootView.findViewById(id);
      if (containerMore == null) {
        break missingId;
      }

      id = R.id.rc_imageview3;
      ImageView rcImageview3 = rootView.findViewById(id);
      if (rcImageview3 == null) {
        break missingId;
      }

      id = R.id.rc_imageview5;
      ImageView rcImageview5 = rootView.findViewById(id);
      if (rcImageview5 == null) {
        break missingId;
      }

      id = R.id.rc_subscribe_service_search_item_description;
      TextView rcSubscribeServiceSearchItemDescription = rootView.findViewById(id);
      if (rcSubscribeServiceSearchItemDescription == null) {
        break missingId;
      }

      id = R.id.rc_subscribe_service_search_item_icon;
      ImageView rcSubscribeServiceSearchItemIcon = rootView.findViewById(id);
      if (rcSubscribeServiceSearchItemIcon == null) {
        break missingId;
      }

      id = R.id.rc_subscribe_service_search_item_name;
      TextView rcSubscribeServiceSearchItemName = rootView.findViewById(id);
      if (rcSubscribeServiceSearchItemName == null) {
        break missingId;
      }

      // Several arguments share the ImageView or TextView type, so the order here must match the
      // constructor's parameter list. A swapped pair would still compile but would point fields at
      // the wrong views.
      return new RcLayoutSubscribeServiceSearchItemBinding((LinearLayout) rootView, containerItem,
          containerMore, rcImageview3, rcImageview5, rcSubscribeServiceSearchItemDescription,
          rcSubscribeServiceSearchItemIcon, rcSubscribeServiceSearchItemName);
    }
    // Example: if the views up to rc_imageview5 are present but the description view is missing,
    // id holds the description id, and its full resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

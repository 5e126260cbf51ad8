/*
 * Wraps the contact_item_saved_depart layout, whose root is a RelativeLayout holding an
 * add-shortcut image, an item image and a title. inflate creates the tree detached and optionally
 * adds it to the parent before bind finds the three views by id. bind either returns a binding
 * with every view present or throws naming the first missing id. Holders of this object therefore
 * never need to null-check its fields.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

/**
 * View Binding 封装类
 */
public final class ContactItemSavedDepartBinding implements ViewBinding {
  /**
   * A RelativeLayout rather than a LinearLayout, so getRoot's covariant return type differs from
   * the other bindings in this package.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addShortcut;

  @NonNull
  public final ImageView contactItemImage;

  @NonNull
  public final TextView contactItemTitle;

  private ContactItemSavedDepartBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addShortcut, @NonNull ImageView contactItemImage,
      @NonNull TextView contactItemTitle) {
    this.rootView = rootView;
    this.addShortcut = addShortcut;
    this.contactItemImage = contactItemImage;
    this.contactItemTitle = contactItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemSavedDepartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemSavedDepartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach the root. The parent is passed so the root receives layout params
    // suited to it.
    View root = inflater.inflate(R.layout.contact_item_saved_depart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemSavedDepartBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_shortcut;
      ImageView addShortcut = rootView.findViewById(id);
      if (addShortcut == null) {
        break missingId;
      }

      id = R.id.contact_item_image;
      ImageView contactItemImage = rootView.findViewById(id);
      if (contactItemImage == null) {
        break missingId;
      }

      id = R.id.contact_item_title;
      TextView contactItemTitle = rootView.findViewById(id);
      if (contactItemTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout. A different root type
      // throws ClassCastException.
      return new ContactItemSavedDepartBinding((RelativeLayout) rootView, addShortcut,
          contactItemImage, contactItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

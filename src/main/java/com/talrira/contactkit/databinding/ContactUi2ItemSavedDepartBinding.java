/*
 * Typed holder for the contact_ui2_item_saved_depart layout, whose root is a RelativeLayout rather
 * than a LinearLayout. Both inflate overloads end in bind. bind looks up the add_shortcut image,
 * the item image and the item title under the root, and throws on the first one that is absent.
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

public final class ContactUi2ItemSavedDepartBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot returns it without a cast. Because bind casts the root,
   * passing any other root class throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addShortcut;

  @NonNull
  public final ImageView contactItemImage;

  @NonNull
  public final TextView contactItemTitle;

  private ContactUi2ItemSavedDepartBinding(@NonNull RelativeLayout rootView,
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
  public static ContactUi2ItemSavedDepartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes take effect only once the caller
    // places it in a container with suitable layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUi2ItemSavedDepartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_ui2_item_saved_depart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUi2ItemSavedDepartBinding bind(@NonNull View rootView) {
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

      return new ContactUi2ItemSavedDepartBinding((RelativeLayout) rootView, addShortcut,
          contactItemImage, contactItemTitle);
    }
    // Reached only by a break from the block above. getResourceName turns the last assigned id
    // into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

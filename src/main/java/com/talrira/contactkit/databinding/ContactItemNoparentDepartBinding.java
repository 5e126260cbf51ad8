/*
 * Binds the contact_item_noparent_depart layout. It holds a department image, title and
 * LinearLayout container, plus counterparts named with Child or Chile, together with an
 * add-shortcut image. Each inflate overload builds the tree and passes it to bind. bind looks up
 * all seven views by id in a fixed order and aborts at the first missing one. The resulting object
 * keeps final references, so callers can fill or toggle either set without further lookups.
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

/**
 * View Binding 封装类
 */
public final class ContactItemNoparentDepartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the child-suffixed set has a shortcut image; the first set has no such field.
   */
  @NonNull
  public final ImageView addShortcutChild;

  @NonNull
  public final ImageView contactItemImage;

  @NonNull
  public final ImageView contactItemImageChild;

  @NonNull
  public final TextView contactItemTitle;

  @NonNull
  public final TextView contactItemTitleChild;

  @NonNull
  public final LinearLayout llDepart;

  /**
   * The name is kept as declared and matches the ll_depart_chile id looked up in bind.
   */
  @NonNull
  public final LinearLayout llDepartChile;

  private ContactItemNoparentDepartBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addShortcutChild, @NonNull ImageView contactItemImage,
      @NonNull ImageView contactItemImageChild, @NonNull TextView contactItemTitle,
      @NonNull TextView contactItemTitleChild, @NonNull LinearLayout llDepart,
      @NonNull LinearLayout llDepartChile) {
    this.rootView = rootView;
    this.addShortcutChild = addShortcutChild;
    this.contactItemImage = contactItemImage;
    this.contactItemImageChild = contactItemImageChild;
    this.contactItemTitle = contactItemTitle;
    this.contactItemTitleChild = contactItemTitleChild;
    this.llDepart = llDepart;
    this.llDepartChile = llDepartChile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemNoparentDepartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemNoparentDepartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only. Attaching is done explicitly below, so it happens
    // once and needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_item_noparent_depart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemNoparentDepartBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order, so the error message reports the earliest missing id. For
      // example, if both contact_item_image and ll_depart are absent, contact_item_image is named.
      id = R.id.add_shortcut_child;
      ImageView addShortcutChild = rootView.findViewById(id);
      if (addShortcutChild == null) {
        break missingId;
      }

      id = R.id.contact_item_image;
      ImageView contactItemImage = rootView.findViewById(id);
      if (contactItemImage == null) {
        break missingId;
      }

      id = R.id.contact_item_image_child;
      ImageView contactItemImageChild = rootView.findViewById(id);
      if (contactItemImageChild == null) {
        break missingId;
      }

      id = R.id.contact_item_title;
      TextView contactItemTitle = rootView.findViewById(id);
      if (contactItemTitle == null) {
        break missingId;
      }

      id = R.id.contact_item_title_child;
      TextView contactItemTitleChild = rootView.findViewById(id);
      if (contactItemTitleChild == null) {
        break missingId;
      }

      id = R.id.ll_depart;
      LinearLayout llDepart = rootView.findViewById(id);
      if (llDepart == null) {
        break missingId;
      }

      id = R.id.ll_depart_chile;
      LinearLayout llDepartChile = rootView.findViewById(id);
      if (llDepartChile == null) {
        break missingId;
      }

      // Every argument here has passed its null check, which keeps the NonNull annotations on the
      // fields true.
      return new ContactItemNoparentDepartBinding((LinearLayout) rootView, addShortcutChild,
          contactItemImage, contactItemImageChild, contactItemTitle, contactItemTitleChild,
          llDepart, llDepartChile);
    }
    // getResourceName converts the last attempted id into a full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

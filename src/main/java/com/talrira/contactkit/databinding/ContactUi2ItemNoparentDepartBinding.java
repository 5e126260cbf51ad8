/*
 * Gives typed access to the seven child views of the contact_ui2_item_noparent_depart layout.
 * These are two image-and-title pairs, the LinearLayouts llDepart and llDepartChile, and an
 * add_shortcut image. Instances come only from the static factories: inflate builds the tree and
 * delegates to bind, and bind resolves each ID in turn. A binding object therefore exists only
 * when all seven views were found. Its fields are final, so they keep pointing at the same view
 * objects for the binding's lifetime.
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

public final class ContactUi2ItemNoparentDepartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addShortcut;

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

  @NonNull
  public final LinearLayout llDepartChile;

  /**
   * Private so that every instance has passed bind's null checks. The arguments arrive in the same
   * order bind looks them up.
   */
  private ContactUi2ItemNoparentDepartBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addShortcut, @NonNull ImageView contactItemImage,
      @NonNull ImageView contactItemImageChild, @NonNull TextView contactItemTitle,
      @NonNull TextView contactItemTitleChild, @NonNull LinearLayout llDepart,
      @NonNull LinearLayout llDepartChile) {
    this.rootView = rootView;
    this.addShortcut = addShortcut;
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
  public static ContactUi2ItemNoparentDepartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUi2ItemNoparentDepartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is the layout root rather
    // than parent. Adding it by hand afterwards gives the same tree. attachToParent true with a
    // null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.contact_ui2_item_noparent_depart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUi2ItemNoparentDepartBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for every failure: each null check breaks out with id
    // still set to the failing lookup. For instance, if the first four views resolve but ll_depart
    // does not, id equals R.id.ll_depart and the exception names that resource.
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

      return new ContactUi2ItemNoparentDepartBinding((LinearLayout) rootView, addShortcut,
          contactItemImage, contactItemImageChild, contactItemTitle, contactItemTitleChild,
          llDepart, llDepartChile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

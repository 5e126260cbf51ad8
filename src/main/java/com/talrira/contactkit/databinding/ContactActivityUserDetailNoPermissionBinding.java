/*
 * Binds the no-permission user detail layout, a LinearLayout holding one image view and one text
 * view, to typed fields. inflate produces the tree and delegates to bind. bind looks up the image
 * first and then the text, failing on the first one missing.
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

public final class ContactActivityUserDetailNoPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactImageview;

  @NonNull
  public final TextView contactTextview;

  private ContactActivityUserDetailNoPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactImageview, @NonNull TextView contactTextview) {
    this.rootView = rootView;
    this.contactImageview = contactImageview;
    this.contactTextview = contactTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactActivityUserDetailNoPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactActivityUserDetailNoPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the optional addView afterwards does, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.contact_activity_user_detail_no_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactActivityUserDetailNoPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Example: if contact_imageview is absent, the block exits before contact_textview is tried.
    // The exception names contact_imageview even if the text view is also missing.
    missingId: {
      id = R.id.contact_imageview;
      ImageView contactImageview = rootView.findViewById(id);
      if (contactImageview == null) {
        break missingId;
      }

      id = R.id.contact_textview;
      TextView contactTextview = rootView.findViewById(id);
      if (contactTextview == null) {
        break missingId;
      }

      return new ContactActivityUserDetailNoPermissionBinding((LinearLayout) rootView,
          contactImageview, contactTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

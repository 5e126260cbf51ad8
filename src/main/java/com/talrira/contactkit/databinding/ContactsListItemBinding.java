/*
 * Binds the contacts_list_item layout to typed fields so callers can reach its child views without
 * searching for them again. inflate builds the view tree from that layout without attaching it,
 * adds it to the parent afterwards if asked, and passes the root to bind. bind looks up seven
 * child views by ID, stops at the first one it cannot find and throws with that view's resource
 * name, and otherwise builds the holder. All fields are final and are set once in the private
 * constructor, so a binding always reflects the view tree it was built from.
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
 * Holds the root LinearLayout and seven non-null child views; the only way to get an instance is
 * inflate or bind.
 */
public final class ContactsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final View lastLine;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView phone;

  @NonNull
  public final View topOneLine;

  @NonNull
  public final View topTwoLine;

  private ContactsListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull View lastLine, @NonNull TextView name, @NonNull TextView number,
      @NonNull TextView phone, @NonNull View topOneLine, @NonNull View topTwoLine) {
    this.rootView = rootView;
    this.image = image;
    this.lastLine = lastLine;
    this.name = name;
    this.number = number;
    this.phone = phone;
    this.topOneLine = topOneLine;
    this.topTwoLine = topTwoLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards lets the parent supply layout params
    // during inflation while the caller decides about attachment; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.contacts_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so when a break leaves this block id holds the first
    // ID that was not found; for example, if image and last_line exist but name does not, id is
    // R.id.name and the later views are never searched.
    missingId: {
      id = R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.last_line;
      View lastLine = rootView.findViewById(id);
      if (lastLine == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = (TextView) rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = (TextView) rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.top_one_line;
      View topOneLine = rootView.findViewById(id);
      if (topOneLine == null) {
        break missingId;
      }

      id = R.id.top_two_line;
      View topTwoLine = rootView.findViewById(id);
      if (topTwoLine == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException here after all seven lookups have succeeded.
      return new ContactsListItemBinding((LinearLayout) rootView, image, lastLine, name, number,
          phone, topOneLine, topTwoLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

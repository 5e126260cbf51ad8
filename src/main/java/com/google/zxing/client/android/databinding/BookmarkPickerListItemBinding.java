/*
 * Holds typed references to the title and URL text views of the bookmark picker list item layout,
 * rooted in a LinearLayout. Both inflate methods end in bind, which finds each child by id in a
 * fixed order, title then URL, and throws on the first one missing; the one-argument inflate
 * passes no parent and does not attach.
 */
package com.google.zxing.client.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.zxing.client.android.R;

public final class BookmarkPickerListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookmarkTitle;

  @NonNull
  public final TextView bookmarkUrl;

  private BookmarkPickerListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookmarkTitle, @NonNull TextView bookmarkUrl) {
    this.rootView = rootView;
    this.bookmarkTitle = bookmarkTitle;
    this.bookmarkUrl = bookmarkUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkPickerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarkPickerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so parent only supplies layout params here; attachToParent true requires
    // a non-null parent because addView is then called on it.
    View root = inflater.inflate(R.layout.bookmark_picker_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkPickerListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the first view not found,
    // which is turned into its resource name for the exception message.
    missingId: {
      id = R.id.bookmark_title;
      TextView bookmarkTitle = rootView.findViewById(id);
      if (bookmarkTitle == null) {
        break missingId;
      }

      id = R.id.bookmark_url;
      TextView bookmarkUrl = rootView.findViewById(id);
      if (bookmarkUrl == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new BookmarkPickerListItemBinding((LinearLayout) rootView, bookmarkTitle, bookmarkUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the file_item layout to its root LinearLayout plus six child views (two ImageViews, two
 * LinearLayouts, two TextViews) held in public final fields. The inflate overloads create the view
 * tree and hand it to bind, which resolves each child by id in a fixed order. The binding is built
 * only when every child is found; otherwise bind throws, naming the first absent id. Callers can
 * also pass an already inflated view straight to bind.
 */
package com.talrira.feature.filemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.filemanager.R;

public final class FileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final LinearLayout fileItemLayout;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSizeDate;

  @NonNull
  public final LinearLayout menu;

  private FileItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkbox,
      @NonNull ImageView fileIcon, @NonNull LinearLayout fileItemLayout,
      @NonNull TextView fileName, @NonNull TextView fileSizeDate, @NonNull LinearLayout menu) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.fileIcon = fileIcon;
    this.fileItemLayout = fileItemLayout;
    this.fileName = fileName;
    this.fileSizeDate = fileSizeDate;
    this.menu = menu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's own layout_ attributes have no parent to
    // resolve against, so the caller must supply layout params when adding the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileItemBinding bind(@NonNull View rootView) {
    // id holds the view id last looked up, so a missing view can be named in the error.
    int id;
    // Lookups run checkbox, file_icon, file_item_layout, file_name, file_size_date, menu; if both
    // checkbox and menu are absent, the exception names checkbox because the block breaks at the
    // first null.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.file_icon;
      ImageView fileIcon = rootView.findViewById(id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.file_item_layout;
      LinearLayout fileItemLayout = rootView.findViewById(id);
      if (fileItemLayout == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_size_date;
      TextView fileSizeDate = rootView.findViewById(id);
      if (fileSizeDate == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayout menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      // The cast assumes the passed view is the LinearLayout root of this layout; any other view
      // type throws ClassCastException here even though every child was found.
      return new FileItemBinding((LinearLayout) rootView, checkbox, fileIcon, fileItemLayout,
          fileName, fileSizeDate, menu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

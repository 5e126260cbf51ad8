/*
 * Binds the folder_item layout to a root LinearLayout and six children resolved by id, the same
 * ids as FileItemBinding except that the last LinearLayout is open_menu instead of menu. inflate
 * builds the tree and delegates to bind. bind checks each id in order and either returns the
 * complete binding or throws a NullPointerException carrying the resource name of the first id not
 * found.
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

public final class FolderItemBinding implements ViewBinding {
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
  public final LinearLayout openMenu;

  private FolderItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkbox,
      @NonNull ImageView fileIcon, @NonNull LinearLayout fileItemLayout,
      @NonNull TextView fileName, @NonNull TextView fileSizeDate, @NonNull LinearLayout openMenu) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.fileIcon = fileIcon;
    this.fileItemLayout = fileItemLayout;
    this.fileName = fileName;
    this.fileSizeDate = fileSizeDate;
    this.openMenu = openMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated unattached and then added with addView, so bind receives the inflated
    // root itself rather than parent, which is what inflate would return if attachToRoot were
    // true.
    View root = inflater.inflate(R.layout.folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderItemBinding bind(@NonNull View rootView) {
    // id holds the view id last looked up, so a missing view can be named in the error.
    int id;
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

      // open_menu is checked last, so a layout holding every other id but lacking open_menu still
      // fails, with the message naming open_menu.
      id = R.id.open_menu;
      LinearLayout openMenu = rootView.findViewById(id);
      if (openMenu == null) {
        break missingId;
      }

      return new FolderItemBinding((LinearLayout) rootView, checkbox, fileIcon, fileItemLayout,
          fileName, fileSizeDate, openMenu);
    }
    // getResourceName turns the int id into its full package:type/entry name, such as the module
    // package followed by id/open_menu, which makes the failure readable in a stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

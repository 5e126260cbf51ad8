/*
 * Binds the fragment_file_item layout to its root LinearLayout and five children: checkbox,
 * file_icon, file_item_layout, file_name and file_size_date. Its ids and field types match
 * FileItemBinding, but it has no menu view, so this layout binds without one. inflate creates the
 * tree unattached, adds it to parent on request, then bind resolves each id in order and throws on
 * the first absent one.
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

public final class FragmentFileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final ImageView fileIcon;

  /**
   * Found by id through the subtree, which includes the root itself, so it is the same object as
   * rootView if the root carries the file_item_layout id.
   */
  @NonNull
  public final LinearLayout fileItemLayout;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSizeDate;

  private FragmentFileItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkbox,
      @NonNull ImageView fileIcon, @NonNull LinearLayout fileItemLayout,
      @NonNull TextView fileName, @NonNull TextView fileSizeDate) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.fileIcon = fileIcon;
    this.fileItemLayout = fileItemLayout;
    this.fileName = fileName;
    this.fileSizeDate = fileSizeDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not attachToParent is set, the binding wraps the inflated root, never parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFileItemBinding bind(@NonNull View rootView) {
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

      return new FragmentFileItemBinding((LinearLayout) rootView, checkbox, fileIcon, fileItemLayout,
          fileName, fileSizeDate);
    }
    // Reached only through a break, with id still holding the failed lookup, e.g. R.id.file_name
    // when checkbox, file_icon and file_item_layout were found but file_name was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

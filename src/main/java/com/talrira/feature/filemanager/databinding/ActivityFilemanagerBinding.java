/*
 * Binds the activity_filemanager layout, whose root is a RelativeLayout, to final fields for its
 * delete and list containers, its empty-state image, its RecyclerView and its sort menu text.
 * inflate builds the tree without attaching it and passes it to bind. bind resolves every field or
 * throws, so callers get either a complete binding or an exception.
 */
package com.talrira.feature.filemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.filemanager.R;

public final class ActivityFilemanagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final ImageView emptyView;

  @NonNull
  public final RelativeLayout filemanagerRelativelayout3;

  @NonNull
  public final RecyclerView filesList;

  @NonNull
  public final LinearLayout filesListLayout;

  @NonNull
  public final TextView sortMenu;

  private ActivityFilemanagerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout deleteLayout, @NonNull ImageView emptyView,
      @NonNull RelativeLayout filemanagerRelativelayout3, @NonNull RecyclerView filesList,
      @NonNull LinearLayout filesListLayout, @NonNull TextView sortMenu) {
    this.rootView = rootView;
    this.deleteLayout = deleteLayout;
    this.emptyView = emptyView;
    this.filemanagerRelativelayout3 = filemanagerRelativelayout3;
    this.filesList = filesList;
    this.filesListLayout = filesListLayout;
    this.sortMenu = sortMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilemanagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself; when attachToParent is true the root is added
   * with addView, which needs a non-null parent.
   */
  @NonNull
  public static ActivityFilemanagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_filemanager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and id records the current one. The break path therefore reports
   * exactly the first view not found, as a NullPointerException carrying its resource name.
   */
  @NonNull
  public static ActivityFilemanagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delete_layout;
      LinearLayout deleteLayout = rootView.findViewById(id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ImageView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root itself, so it and getRoot return the
      // same view. A root that is not a RelativeLayout throws ClassCastException here, before
      // files_list is checked.
      RelativeLayout filemanagerRelativelayout3 = (RelativeLayout) rootView;

      id = R.id.files_list;
      RecyclerView filesList = rootView.findViewById(id);
      if (filesList == null) {
        break missingId;
      }

      id = R.id.files_list_layout;
      LinearLayout filesListLayout = rootView.findViewById(id);
      if (filesListLayout == null) {
        break missingId;
      }

      id = R.id.sort_menu;
      TextView sortMenu = rootView.findViewById(id);
      if (sortMenu == null) {
        break missingId;
      }

      return new ActivityFilemanagerBinding((RelativeLayout) rootView, deleteLayout, emptyView,
          filemanagerRelativelayout3, filesList, filesListLayout, sortMenu);
    }
    // Runs only after a break; getResourceName gives the package-qualified name of the missing id
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

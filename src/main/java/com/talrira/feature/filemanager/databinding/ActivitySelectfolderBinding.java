/*
 * Binds the activity_selectfolder layout's RelativeLayout root to final fields for eight views:
 * two LinearLayouts, an empty-state image, a RecyclerView and three TextViews (moveto_tv, new_tv,
 * sort_menu), plus a field holding the root. inflate produces the tree without attaching it and
 * hands it to bind. bind is the only path that sets the fields, and it either fills all of them or
 * throws.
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

public final class ActivitySelectfolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final ImageView emptyView;

  /**
   * Same object as rootView, because bind assigns the root itself here rather than looking up a
   * child.
   */
  @NonNull
  public final RelativeLayout filemanagerRelativelayout;

  @NonNull
  public final RecyclerView filesList;

  @NonNull
  public final LinearLayout filesListLayout;

  @NonNull
  public final TextView movetoTv;

  @NonNull
  public final TextView newTv;

  @NonNull
  public final TextView sortMenu;

  private ActivitySelectfolderBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout deleteLayout, @NonNull ImageView emptyView,
      @NonNull RelativeLayout filemanagerRelativelayout, @NonNull RecyclerView filesList,
      @NonNull LinearLayout filesListLayout, @NonNull TextView movetoTv, @NonNull TextView newTv,
      @NonNull TextView sortMenu) {
    this.rootView = rootView;
    this.deleteLayout = deleteLayout;
    this.emptyView = emptyView;
    this.filemanagerRelativelayout = filemanagerRelativelayout;
    this.filesList = filesList;
    this.filesListLayout = filesListLayout;
    this.movetoTv = movetoTv;
    this.newTv = newTv;
    this.sortMenu = sortMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout parameters from a parent and is not attached.
   */
  @NonNull
  public static ActivitySelectfolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told never to attach; addView does the attaching only when attachToParent is
   * true, and that needs a non-null parent.
   */
  @NonNull
  public static ActivitySelectfolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_selectfolder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before calling findViewById, so when a view is null the break leaves id at
   * that view. For example, if moveto_tv is absent, the exception names moveto_tv, and new_tv and
   * sort_menu are never searched.
   */
  @NonNull
  public static ActivitySelectfolderBinding bind(@NonNull View rootView) {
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

      // The cast happens before the remaining lookups, so a wrong root type fails with
      // ClassCastException even if files_list is also absent.
      RelativeLayout filemanagerRelativelayout = (RelativeLayout) rootView;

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

      id = R.id.moveto_tv;
      TextView movetoTv = rootView.findViewById(id);
      if (movetoTv == null) {
        break missingId;
      }

      id = R.id.new_tv;
      TextView newTv = rootView.findViewById(id);
      if (newTv == null) {
        break missingId;
      }

      id = R.id.sort_menu;
      TextView sortMenu = rootView.findViewById(id);
      if (sortMenu == null) {
        break missingId;
      }

      return new ActivitySelectfolderBinding((RelativeLayout) rootView, deleteLayout, emptyView,
          filemanagerRelativelayout, filesList, filesListLayout, movetoTv, newTv, sortMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

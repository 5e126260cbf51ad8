/*
 * Binds the activity_yunpan layout's RelativeLayout root to eight required children: two
 * LinearLayouts, an ImageView, a RecyclerView and four TextViews. inflate builds the tree without
 * attaching it and hands it to bind. bind finds each child by id in field order and constructs the
 * binding only once all eight are present; otherwise it throws NullPointerException with the
 * missing id's resource name.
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

public final class ActivityYunpanBinding implements ViewBinding {
  /**
   * Unlike the other list bindings, no field here aliases the root, so rootView is reachable only
   * through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final TextView deleteTv;

  @NonNull
  public final ImageView emptyView;

  @NonNull
  public final RecyclerView filesList;

  @NonNull
  public final LinearLayout filesListLayout;

  @NonNull
  public final TextView movetoTv;

  @NonNull
  public final TextView multipleChoice;

  @NonNull
  public final TextView sortMenu;

  private ActivityYunpanBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout deleteLayout, @NonNull TextView deleteTv,
      @NonNull ImageView emptyView, @NonNull RecyclerView filesList,
      @NonNull LinearLayout filesListLayout, @NonNull TextView movetoTv,
      @NonNull TextView multipleChoice, @NonNull TextView sortMenu) {
    this.rootView = rootView;
    this.deleteLayout = deleteLayout;
    this.deleteTv = deleteTv;
    this.emptyView = emptyView;
    this.filesList = filesList;
    this.filesListLayout = filesListLayout;
    this.movetoTv = movetoTv;
    this.multipleChoice = multipleChoice;
    this.sortMenu = sortMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root has no layout parameters from a parent.
   */
  @NonNull
  public static ActivityYunpanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static ActivityYunpanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_yunpan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id always holds the id of the lookup in progress, so the break path reports the first absent
   * view; a layout lacking only multiple_choice yields a message naming multiple_choice. The root
   * is cast only at construction, so a root that is not a RelativeLayout throws ClassCastException
   * after all lookups succeed.
   */
  @NonNull
  public static ActivityYunpanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delete_layout;
      LinearLayout deleteLayout = rootView.findViewById(id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.delete_tv;
      TextView deleteTv = rootView.findViewById(id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ImageView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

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

      id = R.id.multiple_choice;
      TextView multipleChoice = rootView.findViewById(id);
      if (multipleChoice == null) {
        break missingId;
      }

      id = R.id.sort_menu;
      TextView sortMenu = rootView.findViewById(id);
      if (sortMenu == null) {
        break missingId;
      }

      return new ActivityYunpanBinding((RelativeLayout) rootView, deleteLayout, deleteTv,
          emptyView, filesList, filesListLayout, movetoTv, multipleChoice, sortMenu);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the contact_ui2_activity_choose_contact layout: a RecyclerView, a confirm Button, a
 * BottomSelectedWidget, and a LinearLayout and TextView whose ids start with bottom_choose_group.
 * inflate builds the tree detached, optionally adds it to a parent, and passes the root to bind.
 * bind finds the five views in declaration order and stops at the first absent id. The binding
 * stores them in final fields, so callers set up the list, confirm button and bottom widget
 * without repeated lookups.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;
import com.talrira.im.view.BottomSelectedWidget;

/**
 * View Binding 封装类
 */
public final class ContactUi2ActivityChooseContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomChooseGroupLl;

  @NonNull
  public final TextView bottomChooseGroupTv;

  /**
   * A custom view type from another package. The view with id bottomSelectedWidget must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BottomSelectedWidget bottomSelectedWidget;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RecyclerView recyclerview;

  private ContactUi2ActivityChooseContactBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomChooseGroupLl, @NonNull TextView bottomChooseGroupTv,
      @NonNull BottomSelectedWidget bottomSelectedWidget, @NonNull Button btnConfirm,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.bottomChooseGroupLl = bottomChooseGroupLl;
    this.bottomChooseGroupTv = bottomChooseGroupTv;
    this.bottomSelectedWidget = bottomSelectedWidget;
    this.btnConfirm = btnConfirm;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUi2ActivityChooseContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUi2ActivityChooseContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to addView, so it happens at most
    // once.
    View root = inflater.inflate(R.layout.contact_ui2_activity_choose_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUi2ActivityChooseContactBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottom_choose_group_ll;
      LinearLayout bottomChooseGroupLl = rootView.findViewById(id);
      if (bottomChooseGroupLl == null) {
        break missingId;
      }

      id = R.id.bottom_choose_group_tv;
      TextView bottomChooseGroupTv = rootView.findViewById(id);
      if (bottomChooseGroupTv == null) {
        break missingId;
      }

      // The ids here mix snake case and camel case. Each must be written exactly as declared in
      // the layout for the lookup to find the view.
      id = R.id.bottomSelectedWidget;
      BottomSelectedWidget bottomSelectedWidget = rootView.findViewById(id);
      if (bottomSelectedWidget == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // All five views have passed their null checks by this point, so the constructed binding
      // holds no null field.
      return new ContactUi2ActivityChooseContactBinding((LinearLayout) rootView, bottomChooseGroupLl,
          bottomChooseGroupTv, bottomSelectedWidget, btnConfirm, recyclerview);
    }
    // Turns the id left from the failed step into a readable name for the exception. For example,
    // if only the list is absent, the message names recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

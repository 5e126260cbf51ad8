/*
 * Wraps the inflated contact_ui2_activity_group layout, whose root is a FrameLayout, in an object
 * with public final references to each required child view; the watermark part is held as a nested
 * LayoutWatermarkBinding. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up every id in turn and reaches the private constructor only when none is missing.
 * Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.contact.ui.components.ContactSearchView;
import cn.talrira.watermarkview.databinding.LayoutWatermarkBinding;

import com.talrira.contactkit.R;
import com.talrira.im.view.BottomSelectedWidget;
import com.mivinia.call.widget.HorizontalListView;

/**
 * The constructor is private, so bind is the only path to an instance, and bind builds one only
 * after every looked-up view came back non-null.
 */
public final class ContactUi2ActivityGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomChooseGroupLl;

  @NonNull
  public final TextView bottomChooseGroupTv;

  @NonNull
  public final BottomSelectedWidget bottomSelectedWidget;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ContactSearchView contactSearchView;

  /**
   * Holds a binding rather than a view; bind wraps the view found under cordova_webview_water_mark
   * with LayoutWatermarkBinding.bind.
   */
  @NonNull
  public final LayoutWatermarkBinding cordovaWebviewWaterMark;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final HorizontalListView topMenu;

  private ContactUi2ActivityGroupBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomChooseGroupLl, @NonNull TextView bottomChooseGroupTv,
      @NonNull BottomSelectedWidget bottomSelectedWidget, @NonNull Button btnConfirm,
      @NonNull ContactSearchView contactSearchView,
      @NonNull LayoutWatermarkBinding cordovaWebviewWaterMark, @NonNull RecyclerView recyclerview,
      @NonNull HorizontalListView topMenu) {
    this.rootView = rootView;
    this.bottomChooseGroupLl = bottomChooseGroupLl;
    this.bottomChooseGroupTv = bottomChooseGroupTv;
    this.bottomSelectedWidget = bottomSelectedWidget;
    this.btnConfirm = btnConfirm;
    this.contactSearchView = contactSearchView;
    this.cordovaWebviewWaterMark = cordovaWebviewWaterMark;
    this.recyclerview = recyclerview;
    this.topMenu = topMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUi2ActivityGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUi2ActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater give the root layout params
    // generated from that parent. Attaching is left to addView so that the inflated root, not the
    // parent, is what reaches bind.
    View root = inflater.inflate(R.layout.contact_ui2_activity_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUi2ActivityGroupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bottom_choose_group_ll;
      // Lookups run in alphabetical order of the field names: if btnConfirm and top_menu were both
      // absent, only btnConfirm is reported. A view found under the id but of another class is not
      // treated as missing; the implicit cast on assignment throws ClassCastException instead.
      LinearLayout bottomChooseGroupLl = rootView.findViewById(id);
      if (bottomChooseGroupLl == null) {
        break missingId;
      }

      id = R.id.bottom_choose_group_tv;
      TextView bottomChooseGroupTv = rootView.findViewById(id);
      if (bottomChooseGroupTv == null) {
        break missingId;
      }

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

      id = R.id.contact_search_view;
      ContactSearchView contactSearchView = rootView.findViewById(id);
      if (contactSearchView == null) {
        break missingId;
      }

      id = R.id.cordova_webview_water_mark;
      View cordovaWebviewWaterMark = rootView.findViewById(id);
      if (cordovaWebviewWaterMark == null) {
        break missingId;
      }
      LayoutWatermarkBinding binding_cordovaWebviewWaterMark = LayoutWatermarkBinding.bind(cordovaWebviewWaterMark);

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.top_menu;
      HorizontalListView topMenu = rootView.findViewById(id);
      if (topMenu == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout.
      return new ContactUi2ActivityGroupBinding((FrameLayout) rootView, bottomChooseGroupLl,
          bottomChooseGroupTv, bottomSelectedWidget, btnConfirm, contactSearchView,
          binding_cordovaWebviewWaterMark, recyclerview, topMenu);
    }
    // getResourceName turns the int id into its full resource name, ending in :id/top_menu when
    // that view is absent, which is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the activity_add_group layout: a watermark include, an edit field, two
 * RecyclerViews, a search row and a HorizontalListView menu. inflate builds the view unattached,
 * attaches it manually on request, and defers to bind. bind checks the ids in field order and
 * throws NullPointerException naming the first one absent, so a returned binding never has a null
 * field.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.talrira.watermarkview.databinding.LayoutWatermarkBinding;

import com.talrira.contactkit.R;
import com.mivinia.call.widget.HorizontalListView;

public final class ActivityAddGroupBinding implements ViewBinding {
  /**
   * bind casts its argument to FrameLayout, so the layout root must be that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutWatermarkBinding cordovaWebviewWaterMark;

  @NonNull
  public final EditText editEt;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout searchLl;

  /**
   * findViewById's generic return is assigned to this type, so the top_menu element must be a
   * HorizontalListView or bind throws ClassCastException.
   */
  @NonNull
  public final HorizontalListView topMenu;

  @NonNull
  public final RecyclerView topSearch;

  private ActivityAddGroupBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutWatermarkBinding cordovaWebviewWaterMark, @NonNull EditText editEt,
      @NonNull RecyclerView recyclerview, @NonNull LinearLayout searchLl,
      @NonNull HorizontalListView topMenu, @NonNull RecyclerView topSearch) {
    this.rootView = rootView;
    this.cordovaWebviewWaterMark = cordovaWebviewWaterMark;
    this.editEt = editEt;
    this.recyclerview = recyclerview;
    this.searchLl = searchLl;
    this.topMenu = topMenu;
    this.topSearch = topSearch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root gets no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching by hand keeps the layout root as bind's argument, and
    // a null parent with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.activity_add_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets every failed lookup share one error path below, with id holding the
    // last id tried.
    missingId: {
      id = R.id.cordova_webview_water_mark;
      View cordovaWebviewWaterMark = rootView.findViewById(id);
      if (cordovaWebviewWaterMark == null) {
        break missingId;
      }
      // The include is bound before the remaining lookups, so a later missing view discards this
      // nested binding along with the rest.
      LayoutWatermarkBinding binding_cordovaWebviewWaterMark = LayoutWatermarkBinding.bind(cordovaWebviewWaterMark);

      id = R.id.edit_et;
      EditText editEt = rootView.findViewById(id);
      if (editEt == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.search_ll;
      LinearLayout searchLl = rootView.findViewById(id);
      if (searchLl == null) {
        break missingId;
      }

      id = R.id.top_menu;
      HorizontalListView topMenu = rootView.findViewById(id);
      if (topMenu == null) {
        break missingId;
      }

      id = R.id.top_search;
      RecyclerView topSearch = rootView.findViewById(id);
      if (topSearch == null) {
        break missingId;
      }

      // Reached only when all six lookups have found their views.
      return new ActivityAddGroupBinding((FrameLayout) rootView, binding_cordovaWebviewWaterMark,
          editEt, recyclerview, searchLl, topMenu, topSearch);
    }
    // The resource name of the failed id, such as one ending in "id/edit_et", is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the rc_fragment_subscribe_service_search layout, a LinearLayout root with
 * eight required child views, among them buttons, a keyword search view, a recycler list and its
 * empty-state layout. Both inflate overloads end in bind, which finds all eight children in a
 * fixed order. It throws at the first one absent, naming its ID, so only a complete set produces
 * an instance.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.EmptyRecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.talrira.im.rong.subscribeservice.components.SubscribeServiceSearchView;

import com.talrira.talrira_rong.R;

public final class RcFragmentSubscribeServiceSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button rcButtonCancel;

  @NonNull
  public final Button rcButtonSearch;

  /**
   * Declared with a project view type; the view carrying rc_edittext_keyword must be that class,
   * or the lookup fails with ClassCastException.
   */
  @NonNull
  public final SubscribeServiceSearchView rcEdittextKeyword;

  @NonNull
  public final ImageButton rcImagebuttonBack;

  @NonNull
  public final LinearLayout rcLinearlayoutTopbar;

  /**
   * Paired with rcRecyclerviewSubscribeListEmpty below; both are required, so a layout without the
   * empty-list view cannot be bound.
   */
  @NonNull
  public final EmptyRecyclerView rcRecyclerviewSubscribeList;

  @NonNull
  public final LinearLayout rcRecyclerviewSubscribeListEmpty;

  @NonNull
  public final LinearLayout subscribed;

  /**
   * Only bind calls this, after every argument has been checked non-null.
   */
  private RcFragmentSubscribeServiceSearchBinding(@NonNull LinearLayout rootView,
      @NonNull Button rcButtonCancel, @NonNull Button rcButtonSearch,
      @NonNull SubscribeServiceSearchView rcEdittextKeyword,
      @NonNull ImageButton rcImagebuttonBack, @NonNull LinearLayout rcLinearlayoutTopbar,
      @NonNull EmptyRecyclerView rcRecyclerviewSubscribeList,
      @NonNull LinearLayout rcRecyclerviewSubscribeListEmpty, @NonNull LinearLayout subscribed) {
    this.rootView = rootView;
    this.rcButtonCancel = rcButtonCancel;
    this.rcButtonSearch = rcButtonSearch;
    this.rcEdittextKeyword = rcEdittextKeyword;
    this.rcImagebuttonBack = rcImagebuttonBack;
    this.rcLinearlayoutTopbar = rcLinearlayoutTopbar;
    this.rcRecyclerviewSubscribeList = rcRecyclerviewSubscribeList;
    this.rcRecyclerviewSubscribeListEmpty = rcRecyclerviewSubscribeListEmpty;
    this.subscribed = subscribed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcFragmentSubscribeServiceSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container's layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcFragmentSubscribeServiceSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated root, not parent, which keeps the
    // cast in bind valid. Attaching is done by addView instead, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.rc_fragment_subscribe_service_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcFragmentSubscribeServiceSearchBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its ID.
    int id;
    missingId: {
      // id is reassigned before each lookup, so at any break it names the view just found missing.
      // For example, if rc_imagebutton_back is absent, the three lookups before it succeeded and
      // that ID is reported.
      id = R.id.rc_button_cancel;
      Button rcButtonCancel = rootView.findViewById(id);
      if (rcButtonCancel == null) {
        break missingId;
      }

      id = R.id.rc_button_search;
      Button rcButtonSearch = rootView.findViewById(id);
      if (rcButtonSearch == null) {
        break missingId;
      }

      id = R.id.rc_edittext_keyword;
      SubscribeServiceSearchView rcEdittextKeyword = rootView.findViewById(id);
      if (rcEdittextKeyword == null) {
        break missingId;
      }

      id = R.id.rc_imagebutton_back;
      ImageButton rcImagebuttonBack = rootView.findViewById(id);
      if (rcImagebuttonBack == null) {
        break missingId;
      }

      id = R.id.rc_linearlayout_topbar;
      LinearLayout rcLinearlayoutTopbar = rootView.findViewById(id);
      if (rcLinearlayoutTopbar == null) {
        break missingId;
      }

      id = R.id.rc_recyclerview_subscribe_list;
      EmptyRecyclerView rcRecyclerviewSubscribeList = rootView.findViewById(id);
      if (rcRecyclerviewSubscribeList == null) {
        break missingId;
      }

      id = R.id.rc_recyclerview_subscribe_list_empty;
      LinearLayout rcRecyclerviewSubscribeListEmpty = rootView.findViewById(id);
      if (rcRecyclerviewSubscribeListEmpty == null) {
        break missingId;
      }

      id = R.id.subscribed;
      LinearLayout subscribed = rootView.findViewById(id);
      if (subscribed == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; arguments follow constructor
      // order exactly.
      return new RcFragmentSubscribeServiceSearchBinding((LinearLayout) rootView, rcButtonCancel,
          rcButtonSearch, rcEdittextKeyword, rcImagebuttonBack, rcLinearlayoutTopbar,
          rcRecyclerviewSubscribeList, rcRecyclerviewSubscribeListEmpty, subscribed);
    }
    // getResourceName converts the ID into its resource name for the message; the exception type
    // is NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

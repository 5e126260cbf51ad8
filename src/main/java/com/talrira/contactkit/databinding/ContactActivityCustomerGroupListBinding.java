/*
 * Binds the customer group list layout to typed view fields under a FrameLayout root. The fields
 * are two LinearLayouts, a button, a BottomSelectedWidget, an EmptyRecyclerView, a SearchView and
 * three TextViews. Control runs from either inflate overload into bind, which resolves nine IDs
 * one after another. It builds the instance only if every lookup succeeds; otherwise it throws
 * with the resource name of the first missing ID.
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
import androidx.appcompat.widget.EmptyRecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;
import com.talrira.im.view.BottomSelectedWidget;
import com.mivinia.call.widget.SearchView;

public final class ContactActivityCustomerGroupListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomChooseGroupLl;

  @NonNull
  public final TextView bottomChooseGroupTv;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final LinearLayout contactCustomerGroupListEmptyLl;

  @NonNull
  public final BottomSelectedWidget mSelectedLayout;

  @NonNull
  public final EmptyRecyclerView recyclerview;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  /**
   * Reached only through bind with every argument already checked for null, so the public fields
   * can be used without null checks.
   */
  private ContactActivityCustomerGroupListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomChooseGroupLl, @NonNull TextView bottomChooseGroupTv,
      @NonNull Button btnConfirm, @NonNull LinearLayout contactCustomerGroupListEmptyLl,
      @NonNull BottomSelectedWidget mSelectedLayout, @NonNull EmptyRecyclerView recyclerview,
      @NonNull SearchView searchView, @NonNull TextView textView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.bottomChooseGroupLl = bottomChooseGroupLl;
    this.bottomChooseGroupTv = bottomChooseGroupTv;
    this.btnConfirm = btnConfirm;
    this.contactCustomerGroupListEmptyLl = contactCustomerGroupListEmptyLl;
    this.mSelectedLayout = mSelectedLayout;
    this.recyclerview = recyclerview;
    this.searchView = searchView;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactActivityCustomerGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, yielding a root that has no parent-derived layout
    // params and is not yet in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactActivityCustomerGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root instead of the parent, which is
    // what bind needs; the manual addView then attaches it. A true flag with a null parent ends in
    // a NullPointerException from addView.
    View root = inflater.inflate(R.layout.contact_activity_customer_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactActivityCustomerGroupListBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID, searches rootView and its descendants, and breaks out on null. For
    // instance, with textView present but textView2 absent, eight views resolve and the ninth
    // fails. id still holds R.id.textView2 when the error is built.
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

      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.contact_customer_group_list_empty_ll;
      LinearLayout contactCustomerGroupListEmptyLl = rootView.findViewById(id);
      if (contactCustomerGroupListEmptyLl == null) {
        break missingId;
      }

      id = R.id.mSelectedLayout;
      BottomSelectedWidget mSelectedLayout = rootView.findViewById(id);
      if (mSelectedLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      EmptyRecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; any other type makes this cast throw ClassCastException.
      return new ContactActivityCustomerGroupListBinding((FrameLayout) rootView, bottomChooseGroupLl,
          bottomChooseGroupTv, btnConfirm, contactCustomerGroupListEmptyLl, mSelectedLayout,
          recyclerview, searchView, textView, textView2);
    }
    // Reached only by a break; getResourceName converts the last ID attempted into a readable name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

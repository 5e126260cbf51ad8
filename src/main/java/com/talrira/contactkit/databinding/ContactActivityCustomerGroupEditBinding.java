/*
 * Binds the customer group edit layout, whose root is a FrameLayout, to typed fields. These are
 * two bottom views, a confirm button, an IndexableLayout, a BottomSelectedWidget and a SearchView.
 * inflate builds the tree and calls bind. bind resolves six IDs in declaration order and returns
 * an instance only when all are present; otherwise it throws naming the first absent ID.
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
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;
import com.talrira.im.view.BottomSelectedWidget;
import com.mivinia.call.widget.SearchView;

import me.yokeyword.indexablerv.IndexableLayout;

public final class ContactActivityCustomerGroupEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomChooseGroupLl;

  @NonNull
  public final TextView bottomChooseGroupTv;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final IndexableLayout indexableLayout;

  @NonNull
  public final BottomSelectedWidget mSelectedLayout;

  @NonNull
  public final SearchView searchView;

  private ContactActivityCustomerGroupEditBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomChooseGroupLl, @NonNull TextView bottomChooseGroupTv,
      @NonNull Button btnConfirm, @NonNull IndexableLayout indexableLayout,
      @NonNull BottomSelectedWidget mSelectedLayout, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.bottomChooseGroupLl = bottomChooseGroupLl;
    this.bottomChooseGroupTv = bottomChooseGroupTv;
    this.btnConfirm = btnConfirm;
    this.indexableLayout = indexableLayout;
    this.mSelectedLayout = mSelectedLayout;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactActivityCustomerGroupEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent-derived layout params; the caller must add getRoot
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactActivityCustomerGroupEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params here. Adding the root in a separate step
    // keeps the returned root identical whether or not it is attached.
    View root = inflater.inflate(R.layout.contact_activity_customer_group_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactActivityCustomerGroupEditBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. For example, if
    // only R.id.mSelectedLayout is missing, the first four views resolve and searchView is never
    // looked up. The message then names the mSelectedLayout ID.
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

      id = R.id.indexable_layout;
      IndexableLayout indexableLayout = rootView.findViewById(id);
      if (indexableLayout == null) {
        break missingId;
      }

      id = R.id.mSelectedLayout;
      BottomSelectedWidget mSelectedLayout = rootView.findViewById(id);
      if (mSelectedLayout == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if rootView is not a FrameLayout.
      return new ContactActivityCustomerGroupEditBinding((FrameLayout) rootView,
          bottomChooseGroupLl, bottomChooseGroupTv, btnConfirm, indexableLayout, mSelectedLayout,
          searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

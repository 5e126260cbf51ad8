/*
 * Binds the fragment_address_list layout, whose FrameLayout root holds a CommonTopView and a
 * RecyclerView. inflate creates the tree and hands its root to bind. bind finds the top view and
 * then the list by ID, throwing with the resource name of the first one absent. Unlike most
 * bindings here, getRoot returns a FrameLayout, so the root passed to bind must be one.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.talrira.common.ui.CommonTopView;

import com.talrira.contactkit.R;

public final class FragmentAddressListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommonTopView contactCommontopview;

  @NonNull
  public final RecyclerView recyclerview;

  private FragmentAddressListBinding(@NonNull FrameLayout rootView,
      @NonNull CommonTopView contactCommontopview, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.contactCommontopview = contactCommontopview;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_address_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block funnels both failed lookups to one throw; id is set before each lookup so
    // the message names the view that was missing.
    missingId: {
      id = R.id.contact_commontopview;
      // CommonTopView is imported from a shared UI package; the view with this ID must be that
      // type or a subclass, or the cast throws.
      CommonTopView contactCommontopview = (CommonTopView) rootView.findViewById(id);
      if (contactCommontopview == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = (RecyclerView) rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after both children are found, so a wrong root
      // type surfaces as ClassCastException rather than a missing-view error.
      return new FragmentAddressListBinding((FrameLayout) rootView, contactCommontopview,
          recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the subscribe service search section header layout: a LinearLayout root with one
 * section_name TextView. inflate creates the tree from the layout resource and passes it to bind.
 * bind returns the binding only when that view exists and throws otherwise. It matches the public
 * service list section binding field for field, but inflates its own layout resource.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class RcLayoutSubscribeServiceSearchSectionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionName;

  private RcLayoutSubscribeServiceSearchSectionViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sectionName) {
    this.rootView = rootView;
    this.sectionName = sectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcLayoutSubscribeServiceSearchSectionViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcLayoutSubscribeServiceSearchSectionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params from the parent;
    // addView below attaches it only on request.
    View root = inflater.inflate(R.layout.rc_layout_subscribe_service_search_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcLayoutSubscribeServiceSearchSectionViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.section_name;
      TextView sectionName = rootView.findViewById(id);
      if (sectionName == null) {
        break missingId;
      }

      return new RcLayoutSubscribeServiceSearchSectionViewBinding((LinearLayout) rootView,
          sectionName);
    }
    // The only id checked is section_name, so any failure here names that id. A root that is not a
    // LinearLayout would instead have thrown ClassCastException in the return statement above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a search bar layout with a LinearLayout root, which is exposed again as searchLayout, and
 * one EditTextField found by id. Both inflate overloads build the view and end in bind. bind
 * throws a NullPointerException naming search_keyword if that field is absent.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;
import com.optimus.edittextfield.EditTextField;

public final class RcSubscribeServiceSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextField searchKeyword;

  @NonNull
  public final LinearLayout searchLayout;

  private RcSubscribeServiceSearchViewBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextField searchKeyword, @NonNull LinearLayout searchLayout) {
    this.rootView = rootView;
    this.searchKeyword = searchKeyword;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcSubscribeServiceSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcSubscribeServiceSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned root is this layout's LinearLayout even when
    // a parent is given. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.rc_subscribe_service_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcSubscribeServiceSearchViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.search_keyword;
      // search_keyword is the only child looked up, so it is the only id the error message can
      // name.
      EditTextField searchKeyword = rootView.findViewById(id);
      if (searchKeyword == null) {
        break missingId;
      }

      // search_layout is the root itself, cast rather than found. A root of another type throws
      // ClassCastException.
      LinearLayout searchLayout = (LinearLayout) rootView;

      return new RcSubscribeServiceSearchViewBinding((LinearLayout) rootView, searchKeyword,
          searchLayout);
    }
    // id is R.id.search_keyword here, the only lookup that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the subscribe service search result container layout. The LinearLayout root holds an image
 * view, an ExpandableStickyListHeadersListView for the results, a LinearLayout with id
 * rc_recyclerview_search_result_empty, and a text view. The root itself is also exposed as
 * rcSubscribeServiceSearchResultContainer. inflate builds the tree and hands it to bind, which
 * resolves the four child ids and reuses the root. bind throws if any child is missing instead of
 * returning a partial binding.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public final class RcLayoutSubscribeServiceSearchResultContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rcImageview;

  @NonNull
  public final ExpandableStickyListHeadersListView rcRecyclerviewSearchResult;

  @NonNull
  public final LinearLayout rcRecyclerviewSearchResultEmpty;

  @NonNull
  public final LinearLayout rcSubscribeServiceSearchResultContainer;

  @NonNull
  public final TextView rcTextview;

  private RcLayoutSubscribeServiceSearchResultContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView rcImageview,
      @NonNull ExpandableStickyListHeadersListView rcRecyclerviewSearchResult,
      @NonNull LinearLayout rcRecyclerviewSearchResultEmpty,
      @NonNull LinearLayout rcSubscribeServiceSearchResultContainer, @NonNull TextView rcTextview) {
    this.rootView = rootView;
    this.rcImageview = rcImageview;
    this.rcRecyclerviewSearchResult = rcRecyclerviewSearchResult;
    this.rcRecyclerviewSearchResultEmpty = rcRecyclerviewSearchResultEmpty;
    this.rcSubscribeServiceSearchResultContainer = rcSubscribeServiceSearchResultContainer;
    this.rcTextview = rcTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcLayoutSubscribeServiceSearchResultContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcLayoutSubscribeServiceSearchResultContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params; whether the root joins the parent is
    // decided below.
    View root = inflater.inflate(R.layout.rc_layout_subscribe_service_search_result_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcLayoutSubscribeServiceSearchResultContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rc_imageview;
      ImageView rcImageview = rootView.findViewById(id);
      if (rcImageview == null) {
        break missingId;
      }

      id = R.id.rc_recyclerview_search_result;
      // The list view type comes from the stickylistheaders library. If the view with this id is
      // of another class, the assignment throws ClassCastException.
      ExpandableStickyListHeadersListView rcRecyclerviewSearchResult = rootView.findViewById(id);
      if (rcRecyclerviewSearchResult == null) {
        break missingId;
      }

      id = R.id.rc_recyclerview_search_result_empty;
      LinearLayout rcRecyclerviewSearchResultEmpty = rootView.findViewById(id);
      if (rcRecyclerviewSearchResultEmpty == null) {
        break missingId;
      }

      // No lookup is done for the container because it is the root; this field and getRoot return
      // the same LinearLayout.
      LinearLayout rcSubscribeServiceSearchResultContainer = (LinearLayout) rootView;

      id = R.id.rc_textview;
      TextView rcTextview = rootView.findViewById(id);
      if (rcTextview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout again for the private field, so a root of another type
      // would already have failed the earlier cast above.
      return new RcLayoutSubscribeServiceSearchResultContainerBinding((LinearLayout) rootView,
          rcImageview, rcRecyclerviewSearchResult, rcRecyclerviewSearchResultEmpty,
          rcSubscribeServiceSearchResultContainer, rcTextview);
    }
    // Example: if the image and list view are found but the empty-layout id is not, id holds that
    // id, and the message reports it before rc_textview is ever checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

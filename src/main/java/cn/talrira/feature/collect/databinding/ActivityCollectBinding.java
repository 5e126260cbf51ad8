/*
 * Binds the favourites list layout to typed fields. inflate inflates the activity_collect layout
 * and hands the root to bind, which finds the search key layout and the recycler view by id; if
 * either is absent, bind fails with that view's resource name.
 */
package cn.talrira.feature.collect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.collect.R;

/**
 * Binding for the favourites list screen.
 */
public final class ActivityCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchKeyLayout;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivityCollectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchKeyLayout,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.searchKeyLayout = searchKeyLayout;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root takes no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that attaching happens only through addView below; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_collect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollectBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Because id is set before each lookup, after a break it holds the id of the view that was not
    // found.
    missingId: {
      id = R.id.search_key_layout;
      LinearLayout searchKeyLayout = rootView.findViewById(id);
      if (searchKeyLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityCollectBinding((LinearLayout) rootView, searchKeyLayout, recyclerview);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

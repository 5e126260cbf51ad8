/*
 * Binds the activity_group_friend_select layout. bind casts the root to LinearLayout, finds an
 * IndexableLayout, a SearchView and a ListView by id, and passes them to the private constructor;
 * the inflate overloads inflate the layout and then call bind. Unlike the other fields,
 * activityGroupFriendSelect is not looked up: it is the root itself, so it and getRoot() return
 * the same view.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;
import com.mivinia.call.widget.SearchView;

import me.yokeyword.indexablerv.IndexableLayout;

public final class ActivityGroupFriendSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, so changes made through either one are seen through the other.
   */
  @NonNull
  public final LinearLayout activityGroupFriendSelect;

  @NonNull
  public final IndexableLayout groupFriendSelectIndexableLayout;

  @NonNull
  public final SearchView groupFriendSelectSearchView;

  @NonNull
  public final ListView listview;

  private ActivityGroupFriendSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityGroupFriendSelect,
      @NonNull IndexableLayout groupFriendSelectIndexableLayout,
      @NonNull SearchView groupFriendSelectSearchView, @NonNull ListView listview) {
    this.rootView = rootView;
    this.activityGroupFriendSelect = activityGroupFriendSelect;
    this.groupFriendSelectIndexableLayout = groupFriendSelectIndexableLayout;
    this.groupFriendSelectSearchView = groupFriendSelectSearchView;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupFriendSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupFriendSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_group_friend_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupFriendSelectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another class throws ClassCastException at
      // once, before any missing child can be reported. It needs no null check because rootView is
      // the argument itself.
      LinearLayout activityGroupFriendSelect = (LinearLayout) rootView;

      id = R.id.group_friend_select_indexable_layout;
      IndexableLayout groupFriendSelectIndexableLayout = rootView.findViewById(id);
      if (groupFriendSelectIndexableLayout == null) {
        break missingId;
      }

      // Lookups follow field order, so if the IndexableLayout is found and both this view and the
      // ListView are missing, only this id appears in the message.
      id = R.id.group_friend_select_searchView;
      SearchView groupFriendSelectSearchView = rootView.findViewById(id);
      if (groupFriendSelectSearchView == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      return new ActivityGroupFriendSelectBinding((LinearLayout) rootView,
          activityGroupFriendSelect, groupFriendSelectIndexableLayout, groupFriendSelectSearchView,
          listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

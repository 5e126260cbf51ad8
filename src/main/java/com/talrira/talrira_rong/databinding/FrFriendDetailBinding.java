/*
 * Binds the fr_friend_detail layout, a LinearLayout root with ten child views: one ImageView, five
 * LinearLayouts, a SelectableRoundedImageView, a TextView and two CheckBoxes. bind walks the ten
 * IDs in alphabetical order of resource name and constructs the binding only when every lookup
 * returns a view, so all public fields are non-null on a bound instance. Callers can either
 * inflate the layout here or pass an existing root to bind; both paths end in the same checks.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;
import com.talrira.im.view.SelectableRoundedImageView;

public final class FrFriendDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addFriend;

  @NonNull
  public final LinearLayout cleanFriend;

  /**
   * Typed as SelectableRoundedImageView, so the view under friend_header must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final SelectableRoundedImageView friendHeader;

  @NonNull
  public final TextView friendName;

  @NonNull
  public final LinearLayout groupInfo;

  @NonNull
  public final LinearLayout searchHistoryLayout;

  @NonNull
  public final LinearLayout searchMessage;

  @NonNull
  public final LinearLayout searchMessageHistory;

  /**
   * The two CheckBoxes are bound by sw_freind_top and sw_friend_notfaction; their field names
   * follow those IDs exactly as spelled.
   */
  @NonNull
  public final CheckBox swFreindTop;

  @NonNull
  public final CheckBox swFriendNotfaction;

  private FrFriendDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView addFriend,
      @NonNull LinearLayout cleanFriend, @NonNull SelectableRoundedImageView friendHeader,
      @NonNull TextView friendName, @NonNull LinearLayout groupInfo,
      @NonNull LinearLayout searchHistoryLayout, @NonNull LinearLayout searchMessage,
      @NonNull LinearLayout searchMessageHistory, @NonNull CheckBox swFreindTop,
      @NonNull CheckBox swFriendNotfaction) {
    this.rootView = rootView;
    this.addFriend = addFriend;
    this.cleanFriend = cleanFriend;
    this.friendHeader = friendHeader;
    this.friendName = friendName;
    this.groupInfo = groupInfo;
    this.searchHistoryLayout = searchHistoryLayout;
    this.searchMessage = searchMessage;
    this.searchMessageHistory = searchMessageHistory;
    this.swFreindTop = swFreindTop;
    this.swFriendNotfaction = swFriendNotfaction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrFriendDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrFriendDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the parent's layout params are used here; adding to parent happens in the branch below,
    // so the returned root is always the fr_friend_detail root.
    View root = inflater.inflate(R.layout.fr_friend_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrFriendDetailBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.add_friend;
      ImageView addFriend = rootView.findViewById(id);
      if (addFriend == null) {
        break missingId;
      }

      id = R.id.clean_friend;
      LinearLayout cleanFriend = rootView.findViewById(id);
      if (cleanFriend == null) {
        break missingId;
      }

      id = R.id.friend_header;
      SelectableRoundedImageView friendHeader = rootView.findViewById(id);
      if (friendHeader == null) {
        break missingId;
      }

      id = R.id.friend_name;
      TextView friendName = rootView.findViewById(id);
      if (friendName == null) {
        break missingId;
      }

      id = R.id.group_info;
      LinearLayout groupInfo = rootView.findViewById(id);
      if (groupInfo == null) {
        break missingId;
      }

      id = R.id.search_history_layout;
      LinearLayout searchHistoryLayout = rootView.findViewById(id);
      if (searchHistoryLayout == null) {
        break missingId;
      }

      id = R.id.search_message;
      LinearLayout searchMessage = rootView.findViewById(id);
      if (searchMessage == null) {
        break missingId;
      }

      // search_message_history is a separate ID from search_message and search_history_layout;
      // each is found independently, so all three must exist.
      id = R.id.search_message_history;
      LinearLayout searchMessageHistory = rootView.findViewById(id);
      if (searchMessageHistory == null) {
        break missingId;
      }

      id = R.id.sw_freind_top;
      CheckBox swFreindTop = rootView.findViewById(id);
      if (swFreindTop == null) {
        break missingId;
      }

      // The last check; when it passes, all ten views have been found.
      id = R.id.sw_friend_notfaction;
      CheckBox swFriendNotfaction = rootView.findViewById(id);
      if (swFriendNotfaction == null) {
        break missingId;
      }

      // Arguments follow constructor order, which matches the field declaration order; swapping
      // any of the five LinearLayout arguments would still compile but would bind the wrong views.
      return new FrFriendDetailBinding((LinearLayout) rootView, addFriend, cleanFriend, friendHeader,
          friendName, groupInfo, searchHistoryLayout, searchMessage, searchMessageHistory,
          swFreindTop, swFriendNotfaction);
    }
    // With several IDs missing, the earliest in order is reported: if group_info and sw_freind_top
    // are both absent, the message names group_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the rc_fr_conversationlist layout, whose RelativeLayout root contains a
 * top view, a search row, a list inside a swipe-refresh container, an empty-state layout and two
 * status bars, each with an image and text. Both inflate overloads pass through bind, which looks
 * up fifteen child views in a fixed order and throws on the first missing one. rcContent is not
 * looked up: it is the root itself, so getRoot() and rcContent return the same object.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.common.ui.CommonTopView;

import com.talrira.talrira_rong.R;

import io.rong.imkit.widget.RongSwipeRefreshLayout;

public final class RcFrConversationlistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommonTopView rcCommontopview;

  /**
   * Same object as rootView, so changes made through either field affect one view.
   */
  @NonNull
  public final RelativeLayout rcContent;

  @NonNull
  public final RelativeLayout rcContentRlSubparent;

  @NonNull
  public final RelativeLayout rcContentSearch;

  @NonNull
  public final TextView rcContentSearchText;

  @NonNull
  public final LinearLayout rcConversationListEmptyLayout;

  @NonNull
  public final TextView rcEmptyTv;

  @NonNull
  public final ListView rcList;

  @NonNull
  public final LinearLayout rcOnlineStatusBar;

  @NonNull
  public final ImageView rcOnlineStatusBarImage;

  @NonNull
  public final TextView rcOnlineStatusBarText;

  @NonNull
  public final RongSwipeRefreshLayout rcRefresh;

  @NonNull
  public final LinearLayout rcStatusBar;

  @NonNull
  public final LinearLayout rcStatusBarContainer;

  @NonNull
  public final ImageView rcStatusBarImage;

  @NonNull
  public final TextView rcStatusBarText;

  /**
   * Takes the root and rcContent as separate parameters, although bind passes the same view for
   * both.
   */
  private RcFrConversationlistBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonTopView rcCommontopview, @NonNull RelativeLayout rcContent,
      @NonNull RelativeLayout rcContentRlSubparent, @NonNull RelativeLayout rcContentSearch,
      @NonNull TextView rcContentSearchText,
      @NonNull LinearLayout rcConversationListEmptyLayout, @NonNull TextView rcEmptyTv,
      @NonNull ListView rcList, @NonNull LinearLayout rcOnlineStatusBar,
      @NonNull ImageView rcOnlineStatusBarImage, @NonNull TextView rcOnlineStatusBarText,
      @NonNull RongSwipeRefreshLayout rcRefresh, @NonNull LinearLayout rcStatusBar,
      @NonNull LinearLayout rcStatusBarContainer, @NonNull ImageView rcStatusBarImage,
      @NonNull TextView rcStatusBarText) {
    this.rootView = rootView;
    this.rcCommontopview = rcCommontopview;
    this.rcContent = rcContent;
    this.rcContentRlSubparent = rcContentRlSubparent;
    this.rcContentSearch = rcContentSearch;
    this.rcContentSearchText = rcContentSearchText;
    this.rcConversationListEmptyLayout = rcConversationListEmptyLayout;
    this.rcEmptyTv = rcEmptyTv;
    this.rcList = rcList;
    this.rcOnlineStatusBar = rcOnlineStatusBar;
    this.rcOnlineStatusBarImage = rcOnlineStatusBarImage;
    this.rcOnlineStatusBarText = rcOnlineStatusBarText;
    this.rcRefresh = rcRefresh;
    this.rcStatusBar = rcStatusBar;
    this.rcStatusBarContainer = rcStatusBarContainer;
    this.rcStatusBarImage = rcStatusBarImage;
    this.rcStatusBarText = rcStatusBarText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcFrConversationlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcFrConversationlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the layout root; parent only supplies layout params,
    // and must be non-null when attachToParent is true because addView is then called on it.
    View root = inflater.inflate(R.layout.rc_fr_conversationlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcFrConversationlistBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its ID.
    int id;
    missingId: {
      // The top view is checked first; if it is absent, id still holds R.id.rc_commontopview at
      // the break and no other lookup runs.
      id = R.id.rc_commontopview;
      CommonTopView rcCommontopview = rootView.findViewById(id);
      if (rcCommontopview == null) {
        break missingId;
      }

      // The root serves as rcContent without a lookup. The cast comes after only rc_commontopview
      // was checked, so a root of another type throws ClassCastException here, before any later
      // missing ID can be reported.
      RelativeLayout rcContent = (RelativeLayout) rootView;

      id = R.id.rc_content_rl_subparent;
      RelativeLayout rcContentRlSubparent = rootView.findViewById(id);
      if (rcContentRlSubparent == null) {
        break missingId;
      }

      id = R.id.rc_content_search;
      RelativeLayout rcContentSearch = rootView.findViewById(id);
      if (rcContentSearch == null) {
        break missingId;
      }

      id = R.id.rc_content_search_text;
      TextView rcContentSearchText = rootView.findViewById(id);
      if (rcContentSearchText == null) {
        break missingId;
      }

      id = R.id.rc_conversation_list_empty_layout;
      LinearLayout rcConversationListEmptyLayout = rootView.findViewById(id);
      if (rcConversationListEmptyLayout == null) {
        break missingId;
      }

      id = R.id.rc_empty_tv;
      TextView rcEmptyTv = rootView.findViewById(id);
      if (rcEmptyTv == null) {
        break missingId;
      }

      id = R.id.rc_list;
      ListView rcList = rootView.findViewById(id);
      if (rcList == null) {
        break missingId;
      }

      id = R.id.rc_online_status_bar;
      LinearLayout rcOnlineStatusBar = rootView.findViewById(id);
      if (rcOnlineStatusBar == null) {
        break missingId;
      }

      id = R.id.rc_online_status_bar_image;
      ImageView rcOnlineStatusBarImage = rootView.findViewById(id);
      if (rcOnlineStatusBarImage == null) {
        break missingId;
      }

      id = R.id.rc_online_status_bar_text;
      TextView rcOnlineStatusBarText = rootView.findViewById(id);
      if (rcOnlineStatusBarText == null) {
        break missingId;
      }

      id = R.id.rc_refresh;
      // findViewById casts to the declared type, so a view with this ID but of another class
      // throws ClassCastException here instead of breaking to the missing-ID message.
      RongSwipeRefreshLayout rcRefresh = rootView.findViewById(id);
      if (rcRefresh == null) {
        break missingId;
      }

      id = R.id.rc_status_bar;
      LinearLayout rcStatusBar = rootView.findViewById(id);
      if (rcStatusBar == null) {
        break missingId;
      }

      id = R.id.rc_status_bar_container;
      LinearLayout rcStatusBarContainer = rootView.findViewById(id);
      if (rcStatusBarContainer == null) {
        break missingId;
      }

      id = R.id.rc_status_bar_image;
      ImageView rcStatusBarImage = rootView.findViewById(id);
      if (rcStatusBarImage == null) {
        break missingId;
      }

      id = R.id.rc_status_bar_text;
      TextView rcStatusBarText = rootView.findViewById(id);
      if (rcStatusBarText == null) {
        break missingId;
      }

      // rcContent is passed twice, as the root and as the content field. Arguments must follow the
      // constructor's parameter order; many share a type, so a swap would still compile.
      return new RcFrConversationlistBinding(rcContent, rcCommontopview, rcContent,
          rcContentRlSubparent, rcContentSearch, rcContentSearchText,
          rcConversationListEmptyLayout, rcEmptyTv, rcList, rcOnlineStatusBar,
          rcOnlineStatusBarImage, rcOnlineStatusBarText, rcRefresh, rcStatusBar,
          rcStatusBarContainer, rcStatusBarImage, rcStatusBarText);
    }
    // Runs only after a break; getResourceName turns the numeric ID into its resource name for the
    // message. For example, when rc_list is missing, six lookups have already succeeded and id is
    // R.id.rc_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

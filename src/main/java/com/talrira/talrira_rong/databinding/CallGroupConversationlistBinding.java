/*
 * Binds a group conversation list layout with a RelativeLayout root. The root holds a list, a
 * search view, an empty-state text and layout, and a status bar made of a layout, an image and a
 * text. bind checks seven children by id, in the order they appear below, and throws a
 * NullPointerException with the resource name of the first one missing. The inflate overloads
 * build the view tree from the call_group_conversationlist layout and pass it to bind. Once built,
 * the binding only holds final references to the views.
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

import com.talrira.talrira_rong.R;
import com.mivinia.call.widget.SearchView;

public final class CallGroupConversationlistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root view itself, not a separate child; it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout callGroupContent;

  @NonNull
  public final ListView callGroupList;

  @NonNull
  public final SearchView callGroupListSearch;

  @NonNull
  public final TextView rcEmptyTv;

  @NonNull
  public final LinearLayout rcGroupConversationListEmptyLayout;

  @NonNull
  public final LinearLayout rcStatusBar;

  @NonNull
  public final ImageView rcStatusBarImage;

  @NonNull
  public final TextView rcStatusBarText;

  private CallGroupConversationlistBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout callGroupContent, @NonNull ListView callGroupList,
      @NonNull SearchView callGroupListSearch, @NonNull TextView rcEmptyTv,
      @NonNull LinearLayout rcGroupConversationListEmptyLayout,
      @NonNull LinearLayout rcStatusBar, @NonNull ImageView rcStatusBarImage,
      @NonNull TextView rcStatusBarText) {
    this.rootView = rootView;
    this.callGroupContent = callGroupContent;
    this.callGroupList = callGroupList;
    this.callGroupListSearch = callGroupListSearch;
    this.rcEmptyTv = rcEmptyTv;
    this.rcGroupConversationListEmptyLayout = rcGroupConversationListEmptyLayout;
    this.rcStatusBar = rcStatusBar;
    this.rcStatusBarImage = rcStatusBarImage;
    this.rcStatusBarText = rcStatusBarText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallGroupConversationlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallGroupConversationlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so the inflater returns the root rather than the parent; if
    // attachToParent is true and parent is null, the call throws at addView.
    View root = inflater.inflate(R.layout.call_group_conversationlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallGroupConversationlistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is taken as callGroupContent before any lookup, so a root that is not a
      // RelativeLayout throws ClassCastException here and never reaches the missing-id report.
      RelativeLayout callGroupContent = (RelativeLayout) rootView;

      id = R.id.call_group_list;
      ListView callGroupList = rootView.findViewById(id);
      if (callGroupList == null) {
        break missingId;
      }

      id = R.id.call_group_list_search;
      SearchView callGroupListSearch = rootView.findViewById(id);
      if (callGroupListSearch == null) {
        break missingId;
      }

      id = R.id.rc_empty_tv;
      TextView rcEmptyTv = rootView.findViewById(id);
      if (rcEmptyTv == null) {
        break missingId;
      }

      id = R.id.rc_group_conversation_list_empty_layout;
      LinearLayout rcGroupConversationListEmptyLayout = rootView.findViewById(id);
      if (rcGroupConversationListEmptyLayout == null) {
        break missingId;
      }

      id = R.id.rc_status_bar;
      LinearLayout rcStatusBar = rootView.findViewById(id);
      if (rcStatusBar == null) {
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

      // The root is passed twice, once as rootView and once as callGroupContent; all seven
      // looked-up views are non-null by this point.
      return new CallGroupConversationlistBinding((RelativeLayout) rootView, callGroupContent,
          callGroupList, callGroupListSearch, rcEmptyTv, rcGroupConversationListEmptyLayout,
          rcStatusBar, rcStatusBarImage, rcStatusBarText);
    }
    // Example: a layout with the list and search view but no rc_empty_tv breaks at that check, so
    // the message ends with id/rc_empty_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

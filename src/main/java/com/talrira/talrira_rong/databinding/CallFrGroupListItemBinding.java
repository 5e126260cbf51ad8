/*
 * Binds a conversation-list row layout whose root is a RelativeLayout. The row holds a check
 * image, an AsyncImageView, several text and image views, a ProviderContainerView and a
 * FrameLayout. bind looks up ten children by id in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. When all ten are present it builds the binding, which only
 * holds the views as final public fields. The inflate overloads build the tree from the
 * call_fr_group_list_item layout and pass it to bind, attaching it to a parent first when asked.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;

public final class CallFrGroupListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot and typed RelativeLayout, so bind succeeds only for a view tree whose root
   * is a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ProviderContainerView rcContent;

  @NonNull
  public final TextView rcConversationContent;

  @NonNull
  public final ImageView rcConversationMsgBlock;

  @NonNull
  public final TextView rcConversationTime;

  @NonNull
  public final TextView rcConversationTitle;

  @NonNull
  public final FrameLayout rcItem1;

  /**
   * Not looked up by id: bind fills it with the root itself, so it is always the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rcItemConversation;

  @NonNull
  public final AsyncImageView rcLeft;

  @NonNull
  public final TextView rcUnreadMessage;

  @NonNull
  public final ImageView rcUnreadMessageIcon;

  private CallFrGroupListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView check,
      @NonNull ProviderContainerView rcContent, @NonNull TextView rcConversationContent,
      @NonNull ImageView rcConversationMsgBlock, @NonNull TextView rcConversationTime,
      @NonNull TextView rcConversationTitle, @NonNull FrameLayout rcItem1,
      @NonNull RelativeLayout rcItemConversation, @NonNull AsyncImageView rcLeft,
      @NonNull TextView rcUnreadMessage, @NonNull ImageView rcUnreadMessageIcon) {
    this.rootView = rootView;
    this.check = check;
    this.rcContent = rcContent;
    this.rcConversationContent = rcConversationContent;
    this.rcConversationMsgBlock = rcConversationMsgBlock;
    this.rcConversationTime = rcConversationTime;
    this.rcConversationTitle = rcConversationTitle;
    this.rcItem1 = rcItem1;
    this.rcItemConversation = rcItemConversation;
    this.rcLeft = rcLeft;
    this.rcUnreadMessage = rcUnreadMessage;
    this.rcUnreadMessageIcon = rcUnreadMessageIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallFrGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallFrGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the row root; when
    // attachToParent is true, addView places it in parent, which then must not be null.
    View root = inflater.inflate(R.layout.call_fr_group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallFrGroupListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.check;
      ImageView check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.rc_content;
      ProviderContainerView rcContent = rootView.findViewById(id);
      if (rcContent == null) {
        break missingId;
      }

      id = R.id.rc_conversation_content;
      TextView rcConversationContent = rootView.findViewById(id);
      if (rcConversationContent == null) {
        break missingId;
      }

      id = R.id.rc_conversation_msg_block;
      ImageView rcConversationMsgBlock = rootView.findViewById(id);
      if (rcConversationMsgBlock == null) {
        break missingId;
      }

      id = R.id.rc_conversation_time;
      TextView rcConversationTime = rootView.findViewById(id);
      if (rcConversationTime == null) {
        break missingId;
      }

      id = R.id.rc_conversation_title;
      TextView rcConversationTitle = rootView.findViewById(id);
      if (rcConversationTitle == null) {
        break missingId;
      }

      id = R.id.rc_item1;
      FrameLayout rcItem1 = rootView.findViewById(id);
      if (rcItem1 == null) {
        break missingId;
      }

      // The row root doubles as rcItemConversation, so no lookup or null check is needed here and
      // id still holds the previous id. A root that is not a RelativeLayout throws
      // ClassCastException at this point, before rcLeft is looked up.
      RelativeLayout rcItemConversation = (RelativeLayout) rootView;

      id = R.id.rc_left;
      AsyncImageView rcLeft = rootView.findViewById(id);
      if (rcLeft == null) {
        break missingId;
      }

      id = R.id.rc_unread_message;
      TextView rcUnreadMessage = rootView.findViewById(id);
      if (rcUnreadMessage == null) {
        break missingId;
      }

      id = R.id.rc_unread_message_icon;
      ImageView rcUnreadMessageIcon = rootView.findViewById(id);
      if (rcUnreadMessageIcon == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views; the same root object is passed
      // twice, as rootView and as rcItemConversation.
      return new CallFrGroupListItemBinding((RelativeLayout) rootView, check, rcContent,
          rcConversationContent, rcConversationMsgBlock, rcConversationTime, rcConversationTitle,
          rcItem1, rcItemConversation, rcLeft, rcUnreadMessage, rcUnreadMessageIcon);
    }
    // id holds the last id assigned before the break. For example, a row that has every earlier
    // view but lacks rc_unread_message gives a name ending in id/rc_unread_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

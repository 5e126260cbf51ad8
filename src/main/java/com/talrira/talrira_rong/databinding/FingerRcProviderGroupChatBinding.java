/*
 * Binds the finger_rc_provider_group_chat layout, a RelativeLayout root holding seven child views.
 * These are the content, time and group type TextViews, a SpannableTextView title, two ImageViews
 * for msg block and status, and the LinearLayout rc_layout. bind tries each ID in a fixed order
 * and builds the binding only when all seven are present, so every public field is non-null on any
 * instance. Both inflate overloads create the view tree without the inflater attaching it, then
 * hand it to bind.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

import io.rong.imkit.widget.SpannableTextView;

public final class FingerRcProviderGroupChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rcConversationContent;

  @NonNull
  public final ImageView rcConversationMsgBlock;

  @NonNull
  public final ImageView rcConversationStatus;

  @NonNull
  public final TextView rcConversationTime;

  /**
   * Typed as SpannableTextView, so the view under rc_conversation_title must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SpannableTextView rcConversationTitle;

  @NonNull
  public final TextView rcGroupType;

  /**
   * Found by rc_layout and cast to LinearLayout; since the root is a RelativeLayout, this is
   * always a descendant rather than the root itself.
   */
  @NonNull
  public final LinearLayout rcLayout;

  private FingerRcProviderGroupChatBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView rcConversationContent, @NonNull ImageView rcConversationMsgBlock,
      @NonNull ImageView rcConversationStatus, @NonNull TextView rcConversationTime,
      @NonNull SpannableTextView rcConversationTitle, @NonNull TextView rcGroupType,
      @NonNull LinearLayout rcLayout) {
    this.rootView = rootView;
    this.rcConversationContent = rcConversationContent;
    this.rcConversationMsgBlock = rcConversationMsgBlock;
    this.rcConversationStatus = rcConversationStatus;
    this.rcConversationTime = rcConversationTime;
    this.rcConversationTitle = rcConversationTitle;
    this.rcGroupType = rcGroupType;
    this.rcLayout = rcLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerRcProviderGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerRcProviderGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if non-null, only guides the root's layout params here; attaching follows below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.finger_rc_provider_group_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerRcProviderGroupChatBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its ID.
    int id;
    // Checks run in the order content, msg_block, status, time, title, group_type, rc_layout; a
    // layout missing both status and title reports rc_conversation_status.
    missingId: {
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

      id = R.id.rc_conversation_status;
      ImageView rcConversationStatus = rootView.findViewById(id);
      if (rcConversationStatus == null) {
        break missingId;
      }

      id = R.id.rc_conversation_time;
      TextView rcConversationTime = rootView.findViewById(id);
      if (rcConversationTime == null) {
        break missingId;
      }

      id = R.id.rc_conversation_title;
      SpannableTextView rcConversationTitle = rootView.findViewById(id);
      if (rcConversationTitle == null) {
        break missingId;
      }

      id = R.id.rc_group_type;
      TextView rcGroupType = rootView.findViewById(id);
      if (rcGroupType == null) {
        break missingId;
      }

      id = R.id.rc_layout;
      LinearLayout rcLayout = rootView.findViewById(id);
      if (rcLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast matches the layout's root type; a root of another class throws
      // ClassCastException here.
      return new FingerRcProviderGroupChatBinding((RelativeLayout) rootView, rcConversationContent,
          rcConversationMsgBlock, rcConversationStatus, rcConversationTime, rcConversationTitle,
          rcGroupType, rcLayout);
    }
    // id is whichever R.id value was assigned last before the failing break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the rc_item_base_conversation layout: a RelativeLayout root with title,
 * content and time text views, two status images and two linear layouts. Both inflate overloads
 * route to bind. bind requires all seven children and throws at the first one missing, naming its
 * ID. The fields are final, so a binding describes one inflated view for its whole life.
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

public final class RcItemBaseConversationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rcConversationContent;

  @NonNull
  public final LinearLayout rcConversationContentRight;

  @NonNull
  public final ImageView rcConversationMsgBlock;

  @NonNull
  public final ImageView rcConversationStatus;

  @NonNull
  public final TextView rcConversationTime;

  @NonNull
  public final TextView rcConversationTitle;

  @NonNull
  public final LinearLayout rcLayout;

  /**
   * Several parameters share a type (three TextViews, two ImageViews, two LinearLayouts), so a
   * swapped argument would compile and bind the wrong view.
   */
  private RcItemBaseConversationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView rcConversationContent,
      @NonNull LinearLayout rcConversationContentRight, @NonNull ImageView rcConversationMsgBlock,
      @NonNull ImageView rcConversationStatus, @NonNull TextView rcConversationTime,
      @NonNull TextView rcConversationTitle, @NonNull LinearLayout rcLayout) {
    this.rootView = rootView;
    this.rcConversationContent = rcConversationContent;
    this.rcConversationContentRight = rcConversationContentRight;
    this.rcConversationMsgBlock = rcConversationMsgBlock;
    this.rcConversationStatus = rcConversationStatus;
    this.rcConversationTime = rcConversationTime;
    this.rcConversationTitle = rcConversationTitle;
    this.rcLayout = rcLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcItemBaseConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcItemBaseConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false; parent supplies
    // only layout params here, and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.rc_item_base_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcItemBaseConversationBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its ID.
    int id;
    missingId: {
      // Lookups run in this fixed order. For example, with rc_conversation_status missing,
      // content, content-right and msg-block are found first, and id holds
      // R.id.rc_conversation_status at the break.
      id = R.id.rc_conversation_content;
      TextView rcConversationContent = rootView.findViewById(id);
      if (rcConversationContent == null) {
        break missingId;
      }

      id = R.id.rc_conversation_content_right;
      LinearLayout rcConversationContentRight = rootView.findViewById(id);
      if (rcConversationContentRight == null) {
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
      TextView rcConversationTitle = rootView.findViewById(id);
      if (rcConversationTitle == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor call below means all seven children exist.
      id = R.id.rc_layout;
      LinearLayout rcLayout = rootView.findViewById(id);
      if (rcLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout; a child of the wrong type
      // fails earlier, at its findViewById assignment.
      return new RcItemBaseConversationBinding((RelativeLayout) rootView, rcConversationContent,
          rcConversationContentRight, rcConversationMsgBlock, rcConversationStatus,
          rcConversationTime, rcConversationTitle, rcLayout);
    }
    // Only reached through a break, so id holds a real resource ID whose name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

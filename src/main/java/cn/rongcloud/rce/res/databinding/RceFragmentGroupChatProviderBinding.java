/*
 * Gives typed access to the eight child views of the group chat provider row layout, with a
 * RelativeLayout at its root. The inflate overloads inflate the layout without attaching, add it
 * to the parent only when asked, and then call bind. bind looks up every child by id in the order
 * its fields are declared and builds the wrapper only if all eight are found. Otherwise it throws
 * a NullPointerException naming the first id that was absent, so a layout that drops or renames
 * any of these ids fails on the first bind rather than later on use.
 */
package cn.rongcloud.rce.res.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.rongcloud.rce.res.R;

import io.rong.imkit.widget.SpannableTextView;

public final class RceFragmentGroupChatProviderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Although named like an image, this field is typed and looked up as a TextView, so the layout
   * must place a TextView under iv_group_type.
   */
  @NonNull
  public final TextView ivGroupType;

  @NonNull
  public final SpannableTextView rcConversationContent;

  @NonNull
  public final ImageView rcConversationMsgBlock;

  @NonNull
  public final ImageView rcConversationStatus;

  @NonNull
  public final TextView rcConversationTime;

  @NonNull
  public final RelativeLayout rcLayout;

  @NonNull
  public final RelativeLayout rlConversationTime;

  @NonNull
  public final SpannableTextView tvUserName;

  /**
   * Private, so instances come only from bind, which guarantees each argument has already been
   * found and is non-null.
   */
  private RceFragmentGroupChatProviderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView ivGroupType, @NonNull SpannableTextView rcConversationContent,
      @NonNull ImageView rcConversationMsgBlock, @NonNull ImageView rcConversationStatus,
      @NonNull TextView rcConversationTime, @NonNull RelativeLayout rcLayout,
      @NonNull RelativeLayout rlConversationTime, @NonNull SpannableTextView tvUserName) {
    this.rootView = rootView;
    this.ivGroupType = ivGroupType;
    this.rcConversationContent = rcConversationContent;
    this.rcConversationMsgBlock = rcConversationMsgBlock;
    this.rcConversationStatus = rcConversationStatus;
    this.rcConversationTime = rcConversationTime;
    this.rcLayout = rcLayout;
    this.rlConversationTime = rlConversationTime;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RceFragmentGroupChatProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RceFragmentGroupChatProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root, which bind then casts to RelativeLayout;
    // the parent still supplies layout params.
    View root = inflater.inflate(R.layout.rce_fragment_group_chat_provider, parent, false);
    if (attachToParent) {
      // Only safe with a non-null parent; the single-argument overload passes null together with
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceFragmentGroupChatProviderBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below follows the same pattern: store the id first, then break on null, so that
    // after the block id holds exactly the id that failed.
    missingId: {
      id = R.id.iv_group_type;
      TextView ivGroupType = rootView.findViewById(id);
      if (ivGroupType == null) {
        break missingId;
      }

      id = R.id.rc_conversation_content;
      SpannableTextView rcConversationContent = rootView.findViewById(id);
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

      // rc_layout and rl_conversation_time are both cast through the generic findViewById, so each
      // id must name a RelativeLayout or the assignment throws ClassCastException.
      id = R.id.rc_layout;
      RelativeLayout rcLayout = rootView.findViewById(id);
      if (rcLayout == null) {
        break missingId;
      }

      id = R.id.rl_conversation_time;
      RelativeLayout rlConversationTime = rootView.findViewById(id);
      if (rlConversationTime == null) {
        break missingId;
      }

      // Checked last, so it is reported only when all seven earlier views were found.
      id = R.id.tv_user_name;
      SpannableTextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root itself is cast here, so binding a view whose root is not a RelativeLayout throws
      // even when all children exist.
      return new RceFragmentGroupChatProviderBinding((RelativeLayout) rootView, ivGroupType,
          rcConversationContent, rcConversationMsgBlock, rcConversationStatus, rcConversationTime,
          rcLayout, rlConversationTime, tvUserName);
    }
    // Reached only through a break above; the normal path returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

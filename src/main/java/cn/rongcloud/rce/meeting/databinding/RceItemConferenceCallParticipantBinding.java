/*
 * Binds a layout whose root is a LinearLayout holding an AsyncImageView, an ImageView and two
 * TextViews, and gives typed final references to each. Both inflate overloads funnel into bind.
 * Bind walks the four IDs in a fixed order, stopping at the first absent one, and only a complete
 * set reaches the private constructor. A caller that already has the inflated tree can call bind
 * directly and skip inflation.
 */
package cn.rongcloud.rce.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.rongcloud.rce.meeting.R;

import io.rong.imkit.widget.AsyncImageView;

public final class RceItemConferenceCallParticipantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view under iv_call_conference_participant must be an AsyncImageView or a subclass.
   */
  @NonNull
  public final AsyncImageView ivCallConferenceParticipant;

  @NonNull
  public final ImageView ivConferenceAvatarMute;

  @NonNull
  public final TextView tvCallConferenceParticipantStatus;

  @NonNull
  public final TextView tvConferenceParticipant;

  private RceItemConferenceCallParticipantBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView ivCallConferenceParticipant,
      @NonNull ImageView ivConferenceAvatarMute,
      @NonNull TextView tvCallConferenceParticipantStatus,
      @NonNull TextView tvConferenceParticipant) {
    this.rootView = rootView;
    this.ivCallConferenceParticipant = ivCallConferenceParticipant;
    this.ivConferenceAvatarMute = ivConferenceAvatarMute;
    this.tvCallConferenceParticipantStatus = tvCallConferenceParticipantStatus;
    this.tvConferenceParticipant = tvConferenceParticipant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). Without a parent, the root's own layout_
   * attributes from XML are not turned into layout parameters.
   */
  @NonNull
  public static RceItemConferenceCallParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RceItemConferenceCallParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout parameters of the parent's type.
    // Attaching is left to addView below so that root stays the layout's own root view.
    View root = inflater.inflate(R.layout.rce_item_conference_call_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceItemConferenceCallParticipantBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.iv_call_conference_participant;
      AsyncImageView ivCallConferenceParticipant = rootView.findViewById(id);
      if (ivCallConferenceParticipant == null) {
        break missingId;
      }

      id = R.id.iv_conference_avatar_mute;
      ImageView ivConferenceAvatarMute = rootView.findViewById(id);
      if (ivConferenceAvatarMute == null) {
        break missingId;
      }

      id = R.id.tv_call_conference_participant_status;
      TextView tvCallConferenceParticipantStatus = rootView.findViewById(id);
      if (tvCallConferenceParticipantStatus == null) {
        break missingId;
      }

      id = R.id.tv_conference_participant;
      TextView tvConferenceParticipant = rootView.findViewById(id);
      if (tvConferenceParticipant == null) {
        break missingId;
      }

      // The two TextView arguments are adjacent and share a type, so swapping them would compile
      // and silently exchange the two fields.
      return new RceItemConferenceCallParticipantBinding((LinearLayout) rootView,
          ivCallConferenceParticipant, ivConferenceAvatarMute, tvCallConferenceParticipantStatus,
          tvConferenceParticipant);
    }
    // For example, a tree lacking iv_conference_avatar_mute passes the first lookup and breaks at
    // the second, and the message ends in ":id/iv_conference_avatar_mute".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

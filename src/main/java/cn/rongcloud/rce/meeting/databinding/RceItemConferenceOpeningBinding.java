/*
 * Wraps the rce_item_conference_opening layout so callers get its root LinearLayout and three
 * child views as typed final fields. Both inflate overloads build the view tree and hand the root
 * to bind, which finds the three children by ID in a fixed order. The first ID that cannot be
 * found stops the lookups and is reported by resource name in a NullPointerException, so a
 * returned binding always has every field set.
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
import cn.rongcloud.rce.ui.utils.MAsyncImageView;

public final class RceItemConferenceOpeningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MAsyncImageView ivConferenceOpeningAvatar;

  @NonNull
  public final ImageView ivConferenceOpeningDelete;

  @NonNull
  public final TextView tvConferenceOpeningName;

  private RceItemConferenceOpeningBinding(@NonNull LinearLayout rootView,
      @NonNull MAsyncImageView ivConferenceOpeningAvatar,
      @NonNull ImageView ivConferenceOpeningDelete, @NonNull TextView tvConferenceOpeningName) {
    this.rootView = rootView;
    this.ivConferenceOpeningAvatar = ivConferenceOpeningAvatar;
    this.ivConferenceOpeningDelete = ivConferenceOpeningDelete;
    this.tvConferenceOpeningName = tvConferenceOpeningName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached; the
   * caller places getRoot() itself.
   */
  @NonNull
  public static RceItemConferenceOpeningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RceItemConferenceOpeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than parent, and
    // bind gets the right view; parent only supplies layout params.
    View root = inflater.inflate(R.layout.rce_item_conference_opening, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceItemConferenceOpeningBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the shared error path while id still holds the ID that failed;
    // for example, if only tv_conference_opening_name is absent, the message ends with that ID's
    // resource name in the form package:id/tv_conference_opening_name.
    missingId: {
      id = R.id.iv_conference_opening_avatar;
      MAsyncImageView ivConferenceOpeningAvatar = rootView.findViewById(id);
      if (ivConferenceOpeningAvatar == null) {
        break missingId;
      }

      id = R.id.iv_conference_opening_delete;
      ImageView ivConferenceOpeningDelete = rootView.findViewById(id);
      if (ivConferenceOpeningDelete == null) {
        break missingId;
      }

      id = R.id.tv_conference_opening_name;
      TextView tvConferenceOpeningName = rootView.findViewById(id);
      if (tvConferenceOpeningName == null) {
        break missingId;
      }

      // This is reached only when all three lookups succeed, and the cast requires the root passed
      // to bind to be a LinearLayout.
      return new RceItemConferenceOpeningBinding((LinearLayout) rootView,
          ivConferenceOpeningAvatar, ivConferenceOpeningDelete, tvConferenceOpeningName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a layout whose root is a LinearLayout holding one required TextView, and gives callers
 * typed access to both. Either inflate overload inflates R.layout.item_conference_status and
 * passes the result to bind. Bind looks up the TextView and builds the instance through the
 * private constructor, so every instance it returns has non-null views.
 */
package cn.rongcloud.rce.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.rongcloud.rce.meeting.R;

public final class ItemConferenceStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvConferenceStatus;

  private ItemConferenceStatusBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvConferenceStatus) {
    this.rootView = rootView;
    this.tvConferenceStatus = tvConferenceStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConferenceStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout parameters for the inflated root even when attachToParent is false.
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ItemConferenceStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_conference_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConferenceStatusBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.tv_conference_status;
      TextView tvConferenceStatus = rootView.findViewById(id);
      if (tvConferenceStatus == null) {
        break missingId;
      }

      // The cast requires the given root itself to be a LinearLayout; a root of any other type
      // throws ClassCastException here.
      return new ItemConferenceStatusBinding((LinearLayout) rootView, tvConferenceStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

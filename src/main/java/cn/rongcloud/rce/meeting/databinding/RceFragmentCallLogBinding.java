/*
 * Binds a layout whose root is a FrameLayout holding a LinearLayout and a RecyclerView, both
 * required. Each inflate overload inflates R.layout.rce_fragment_call_log and passes the root to
 * bind. Bind resolves the two IDs and constructs the binding only when both are present. The
 * binding only holds the views; it sets no adapter and no visibility on either.
 */
package cn.rongcloud.rce.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.rongcloud.rce.meeting.R;

public final class RceFragmentCallLogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout callLogEmptyLayout;

  @NonNull
  public final RecyclerView callLogRecyclerview;

  private RceFragmentCallLogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout callLogEmptyLayout, @NonNull RecyclerView callLogRecyclerview) {
    this.rootView = rootView;
    this.callLogEmptyLayout = callLogEmptyLayout;
    this.callLogRecyclerview = callLogRecyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RceFragmentCallLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters unless attachToParent is true. A true flag with a
   * null parent fails at addView.
   */
  @NonNull
  public static RceFragmentCallLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rce_fragment_call_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceFragmentCallLogBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.callLog_empty_layout;
      LinearLayout callLogEmptyLayout = rootView.findViewById(id);
      if (callLogEmptyLayout == null) {
        break missingId;
      }

      id = R.id.callLog_recyclerview;
      RecyclerView callLogRecyclerview = rootView.findViewById(id);
      if (callLogRecyclerview == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout, not merely contain one, or the cast throws
      // ClassCastException.
      return new RceFragmentCallLogBinding((FrameLayout) rootView, callLogEmptyLayout,
          callLogRecyclerview);
    }
    // With callLog_recyclerview absent, the empty-layout check passes, the break leaves id at the
    // RecyclerView's ID, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

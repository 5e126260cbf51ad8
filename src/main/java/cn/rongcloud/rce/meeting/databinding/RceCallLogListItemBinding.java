/*
 * Binds a layout whose root is a LinearLayout containing two nested LinearLayouts, four TextViews,
 * an ImageView, a plain View and an AsyncImageView, nine required views. inflate creates the tree
 * and hands its root to bind. Bind resolves each ID below the root and only then calls the private
 * constructor, so a returned binding carries no null fields. Nothing is cached between calls:
 * binding the same root twice repeats every lookup and yields a second object referring to the
 * same views.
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

public final class RceCallLogListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearTitle;

  @NonNull
  public final TextView rceCallStartTime;

  @NonNull
  public final ImageView rceCallStatus;

  @NonNull
  public final TextView rceCallType;

  /**
   * Typed as plain View, so the element behind rce_divider may be any view class without breaking
   * the lookup.
   */
  @NonNull
  public final View rceDivider;

  @NonNull
  public final LinearLayout rceLlText;

  @NonNull
  public final TextView rceParticipantNumber;

  @NonNull
  public final AsyncImageView rcePortrait;

  @NonNull
  public final TextView rceTitle;

  private RceCallLogListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearTitle,
      @NonNull TextView rceCallStartTime, @NonNull ImageView rceCallStatus,
      @NonNull TextView rceCallType, @NonNull View rceDivider, @NonNull LinearLayout rceLlText,
      @NonNull TextView rceParticipantNumber, @NonNull AsyncImageView rcePortrait,
      @NonNull TextView rceTitle) {
    this.rootView = rootView;
    this.linearTitle = linearTitle;
    this.rceCallStartTime = rceCallStartTime;
    this.rceCallStatus = rceCallStatus;
    this.rceCallType = rceCallType;
    this.rceDivider = rceDivider;
    this.rceLlText = rceLlText;
    this.rceParticipantNumber = rceParticipantNumber;
    this.rcePortrait = rcePortrait;
    this.rceTitle = rceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RceCallLogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added as the last child of parent before binding.
   * Bind does not depend on that, since it searches only from the root down.
   */
  @NonNull
  public static RceCallLogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rce_call_log_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceCallLogListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // Each findViewById searches the root and its descendants and returns the first view
      // carrying the ID. The assignment's type is checked at runtime, so a view of the wrong class
      // throws ClassCastException rather than breaking out.
      id = R.id.linear_title;
      LinearLayout linearTitle = rootView.findViewById(id);
      if (linearTitle == null) {
        break missingId;
      }

      id = R.id.rce_call_start_time;
      TextView rceCallStartTime = rootView.findViewById(id);
      if (rceCallStartTime == null) {
        break missingId;
      }

      id = R.id.rce_call_status;
      ImageView rceCallStatus = rootView.findViewById(id);
      if (rceCallStatus == null) {
        break missingId;
      }

      id = R.id.rce_call_type;
      TextView rceCallType = rootView.findViewById(id);
      if (rceCallType == null) {
        break missingId;
      }

      id = R.id.rce_divider;
      View rceDivider = rootView.findViewById(id);
      if (rceDivider == null) {
        break missingId;
      }

      id = R.id.rce_ll_text;
      LinearLayout rceLlText = rootView.findViewById(id);
      if (rceLlText == null) {
        break missingId;
      }

      id = R.id.rce_participant_number;
      TextView rceParticipantNumber = rootView.findViewById(id);
      if (rceParticipantNumber == null) {
        break missingId;
      }

      // The view under rce_portrait must be an AsyncImageView or a subclass for this typed
      // assignment to succeed.
      id = R.id.rce_portrait;
      AsyncImageView rcePortrait = rootView.findViewById(id);
      if (rcePortrait == null) {
        break missingId;
      }

      id = R.id.rce_title;
      TextView rceTitle = rootView.findViewById(id);
      if (rceTitle == null) {
        break missingId;
      }

      // Arguments follow field declaration order. Several share the TextView type, so misordering
      // them would compile without error.
      return new RceCallLogListItemBinding((LinearLayout) rootView, linearTitle, rceCallStartTime,
          rceCallStatus, rceCallType, rceDivider, rceLlText, rceParticipantNumber, rcePortrait,
          rceTitle);
    }
    // Example: a layout lacking rce_portrait passes the first seven checks, breaks at the eighth,
    // and reports a name ending in ":id/rce_portrait". rce_title is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

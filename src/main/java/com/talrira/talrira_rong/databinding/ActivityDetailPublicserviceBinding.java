/*
 * Holds typed, final references to the twelve child views of the activity_detail_publicservice
 * layout and to its LinearLayout root, so callers reach them without their own findViewById calls.
 * Both inflate paths end in bind, which looks up each view by id in a fixed order and only then
 * calls the private constructor, so every instance has all fields set. A missing id ends bind with
 * a NullPointerException that names that id, and a view of the wrong class makes a cast fail
 * instead.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class ActivityDetailPublicserviceBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which narrows ViewBinding's View return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Button enter;

  @NonNull
  public final Button groupDismiss;

  @NonNull
  public final TextView groupMemberSize;

  @NonNull
  public final TextView introduction;

  @NonNull
  public final LinearLayout llLockTop;

  @NonNull
  public final LinearLayout llMessageAlert;

  @NonNull
  public final CheckBox lockTopSwitch;

  @NonNull
  public final CheckBox messageAlertSwitch;

  @NonNull
  public final LinearLayout searchHistoryLayout;

  @NonNull
  public final TextView serviceName;

  @NonNull
  public final TextView serviceNumber;

  /**
   * Private, so instances come only from bind, after all twelve views have been found.
   */
  private ActivityDetailPublicserviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avatar, @NonNull Button enter, @NonNull Button groupDismiss,
      @NonNull TextView groupMemberSize, @NonNull TextView introduction,
      @NonNull LinearLayout llLockTop, @NonNull LinearLayout llMessageAlert,
      @NonNull CheckBox lockTopSwitch, @NonNull CheckBox messageAlertSwitch,
      @NonNull LinearLayout searchHistoryLayout, @NonNull TextView serviceName,
      @NonNull TextView serviceNumber) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.enter = enter;
    this.groupDismiss = groupDismiss;
    this.groupMemberSize = groupMemberSize;
    this.introduction = introduction;
    this.llLockTop = llLockTop;
    this.llMessageAlert = llMessageAlert;
    this.lockTopSwitch = lockTopSwitch;
    this.messageAlertSwitch = messageAlertSwitch;
    this.searchHistoryLayout = searchHistoryLayout;
    this.serviceName = serviceName;
    this.serviceNumber = serviceNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and false, so the root is neither
   * attached nor given parent layout params.
   */
  @NonNull
  public static ActivityDetailPublicserviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailPublicserviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than parent, which
    // is what bind needs, while parent still supplies layout params. If attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_detail_publicservice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailPublicserviceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A normal pass returns inside the labeled block, so the code after it runs only on a break,
    // with id still holding the failed lookup. Lookups follow field order: if enter and
    // introduction are both missing, only enter is reported.
    missingId: {
      id = R.id.avatar;
      // The assignment casts the found view, so an avatar id on a view of another class throws
      // ClassCastException instead of reaching the null check.
      ImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.enter;
      Button enter = rootView.findViewById(id);
      if (enter == null) {
        break missingId;
      }

      id = R.id.group_dismiss;
      Button groupDismiss = rootView.findViewById(id);
      if (groupDismiss == null) {
        break missingId;
      }

      id = R.id.group_member_size;
      TextView groupMemberSize = rootView.findViewById(id);
      if (groupMemberSize == null) {
        break missingId;
      }

      id = R.id.introduction;
      TextView introduction = rootView.findViewById(id);
      if (introduction == null) {
        break missingId;
      }

      id = R.id.ll_lock_top;
      LinearLayout llLockTop = rootView.findViewById(id);
      if (llLockTop == null) {
        break missingId;
      }

      id = R.id.ll_message_alert;
      LinearLayout llMessageAlert = rootView.findViewById(id);
      if (llMessageAlert == null) {
        break missingId;
      }

      id = R.id.lock_top_switch;
      CheckBox lockTopSwitch = rootView.findViewById(id);
      if (lockTopSwitch == null) {
        break missingId;
      }

      id = R.id.message_alert_switch;
      CheckBox messageAlertSwitch = rootView.findViewById(id);
      if (messageAlertSwitch == null) {
        break missingId;
      }

      id = R.id.search_history_layout;
      LinearLayout searchHistoryLayout = rootView.findViewById(id);
      if (searchHistoryLayout == null) {
        break missingId;
      }

      id = R.id.service_name;
      TextView serviceName = rootView.findViewById(id);
      if (serviceName == null) {
        break missingId;
      }

      id = R.id.service_number;
      TextView serviceNumber = rootView.findViewById(id);
      if (serviceNumber == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityDetailPublicserviceBinding((LinearLayout) rootView, avatar, enter,
          groupDismiss, groupMemberSize, introduction, llLockTop, llMessageAlert, lockTopSwitch,
          messageAlertSwitch, searchHistoryLayout, serviceName, serviceNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

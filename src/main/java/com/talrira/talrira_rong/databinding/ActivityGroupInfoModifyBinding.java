/*
 * Binds the activity_group_info_modify layout. bind finds an EditText, three TextViews, an
 * AsyncImageView and a LinearLayout by id and hands them to the private constructor, so every
 * field is non-null once an instance exists. The inflate overloads inflate the layout with attach
 * set to false, add it to parent when asked, and then call bind.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

import io.rong.imkit.widget.AsyncImageView;

public final class ActivityGroupInfoModifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText content;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView noticeTime;

  @NonNull
  public final AsyncImageView ownerAvater;

  @NonNull
  public final TextView ownerHeader;

  @NonNull
  public final LinearLayout ownerInfoLayout;

  private ActivityGroupInfoModifyBinding(@NonNull LinearLayout rootView, @NonNull EditText content,
      @NonNull TextView hint, @NonNull TextView noticeTime, @NonNull AsyncImageView ownerAvater,
      @NonNull TextView ownerHeader, @NonNull LinearLayout ownerInfoLayout) {
    this.rootView = rootView;
    this.content = content;
    this.hint = hint;
    this.noticeTime = noticeTime;
    this.ownerAvater = ownerAvater;
    this.ownerHeader = ownerHeader;
    this.ownerInfoLayout = ownerInfoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupInfoModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupInfoModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater give the root layout params from parent;
    // addView below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_group_info_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupInfoModifyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.content;
      EditText content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.notice_time;
      TextView noticeTime = rootView.findViewById(id);
      if (noticeTime == null) {
        break missingId;
      }

      id = R.id.owner_avater;
      // The assignment casts to AsyncImageView, so a view of another class carrying owner_avater
      // throws ClassCastException here rather than reaching the null check.
      AsyncImageView ownerAvater = rootView.findViewById(id);
      if (ownerAvater == null) {
        break missingId;
      }

      id = R.id.owner_header;
      TextView ownerHeader = rootView.findViewById(id);
      if (ownerHeader == null) {
        break missingId;
      }

      id = R.id.owner_info_layout;
      LinearLayout ownerInfoLayout = rootView.findViewById(id);
      if (ownerInfoLayout == null) {
        break missingId;
      }

      return new ActivityGroupInfoModifyBinding((LinearLayout) rootView, content, hint, noticeTime,
          ownerAvater, ownerHeader, ownerInfoLayout);
    }
    // Reached only by a break. If content and hint exist but notice_time does not, id is
    // R.id.notice_time here and the message ends in id/notice_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

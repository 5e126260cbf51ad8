/*
 * Binds the meeting menu bar layout, a LinearLayout holding four TextViews and two plain Views,
 * and keeps a typed reference to each child. Both inflate overloads inflate the layout without
 * attaching it and then pass the root to bind. bind looks up every child by ID and is the only
 * caller of the private constructor, so every public field is non-null once an instance exists. A
 * missing child makes bind throw a NullPointerException that names the resource instead of
 * returning a partial binding.
 */
package com.talrira.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.R;

public final class MeetingMenuBarLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupChat;

  @NonNull
  public final View lineSearchSubscribeService;

  @NonNull
  public final View mLine;

  @NonNull
  public final TextView meeting;

  @NonNull
  public final TextView scan;

  @NonNull
  public final TextView searchSubscribeService;

  private MeetingMenuBarLightBinding(@NonNull LinearLayout rootView, @NonNull TextView groupChat,
      @NonNull View lineSearchSubscribeService, @NonNull View mLine, @NonNull TextView meeting,
      @NonNull TextView scan, @NonNull TextView searchSubscribeService) {
    this.rootView = rootView;
    this.groupChat = groupChat;
    this.lineSearchSubscribeService = lineSearchSubscribeService;
    this.mLine = mLine;
    this.meeting = meeting;
    this.scan = scan;
    this.searchSubscribeService = searchSubscribeService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingMenuBarLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingMenuBarLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand afterwards, so the returned
    // root is always the layout's own LinearLayout rather than the parent. Passing true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.meeting_menu_bar_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and stop at the first missing view, so only the first absent ID is
   * reported. For example, if both meeting and scan are absent, the message names meeting.
   */
  @NonNull
  public static MeetingMenuBarLightBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.groupChat;
      TextView groupChat = rootView.findViewById(id);
      if (groupChat == null) {
        break missingId;
      }

      id = R.id.line_search_subscribe_service;
      View lineSearchSubscribeService = rootView.findViewById(id);
      if (lineSearchSubscribeService == null) {
        break missingId;
      }

      id = R.id.mLine;
      View mLine = rootView.findViewById(id);
      if (mLine == null) {
        break missingId;
      }

      id = R.id.meeting;
      TextView meeting = rootView.findViewById(id);
      if (meeting == null) {
        break missingId;
      }

      id = R.id.scan;
      TextView scan = rootView.findViewById(id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.search_subscribe_service;
      TextView searchSubscribeService = rootView.findViewById(id);
      if (searchSubscribeService == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here, after every child has been found.
      return new MeetingMenuBarLightBinding((LinearLayout) rootView, groupChat,
          lineSearchSubscribeService, mLine, meeting, scan, searchSubscribeService);
    }
    // Reached only through a break, with id still holding the ID whose lookup returned null.
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the add popup layout, a LinearLayout with three RelativeLayout rows for add friend, create
 * group and private chat. The inflate overloads inflate the layout detached and then pass the root
 * to bind. bind resolves every row by ID and fails with the missing resource's name, so a
 * constructed binding never holds a null row.
 */
package com.talrira.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.R;

public final class PopupwindowAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout addFriend;

  @NonNull
  public final RelativeLayout createGroup;

  @NonNull
  public final RelativeLayout privateChat;

  private PopupwindowAddBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout addFriend,
      @NonNull RelativeLayout createGroup, @NonNull RelativeLayout privateChat) {
    this.rootView = rootView;
    this.addFriend = addFriend;
    this.createGroup = createGroup;
    this.privateChat = privateChat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by a manual addView after inflation, so the returned root is
    // always the popup's LinearLayout. A null parent with true fails there.
    View root = inflater.inflate(R.layout.popupwindow_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowAddBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // id is updated before each lookup so that, after a break, it names exactly the row that was
    // not found. Rows are checked in field order.
    missingId: {
      id = R.id.add_friend;
      RelativeLayout addFriend = rootView.findViewById(id);
      if (addFriend == null) {
        break missingId;
      }

      id = R.id.create_group;
      RelativeLayout createGroup = rootView.findViewById(id);
      if (createGroup == null) {
        break missingId;
      }

      id = R.id.private_chat;
      RelativeLayout privateChat = rootView.findViewById(id);
      if (privateChat == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new PopupwindowAddBinding((LinearLayout) rootView, addFriend, createGroup,
          privateChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

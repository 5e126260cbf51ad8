/*
 * Gives typed access to one row of a selection list: a checkbox, an image and a text under a
 * LinearLayout root. inflate creates the row and hands it to bind. bind finds the three children
 * in a fixed order and stops at the first one missing; only when all three are found does it build
 * the immutable binding.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class ItemGroupFriendSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox itemCheckbox;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView userName;

  private ItemGroupFriendSelectBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox itemCheckbox, @NonNull ImageView userAvatar, @NonNull TextView userName) {
    this.rootView = rootView;
    this.itemCheckbox = itemCheckbox;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupFriendSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupFriendSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The row is attached afterwards by addView when
    // asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.item_group_friend_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupFriendSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The checkbox is checked first, so when several views are missing the error names the
      // checkbox.
      id = R.id.item_checkbox;
      CheckBox itemCheckbox = rootView.findViewById(id);
      if (itemCheckbox == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      // Here the view with this id is typed as a plain ImageView, so any ImageView subclass in the
      // layout is accepted.
      ImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // All three children are non-null here; the cast needs a LinearLayout root.
      return new ItemGroupFriendSelectBinding((LinearLayout) rootView, itemCheckbox, userAvatar,
          userName);
    }
    // Reached only through a break, with id left at the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a grid item layout: a RelativeLayout root holding an avatar image view and a name text.
 * bind finds both children by id, avatar first. It either returns a binding whose fields are all
 * non-null or throws an exception naming the first id it could not find.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;
import com.talrira.im.view.SelectableRoundedImageView;

public final class ItemGroupDetailGridviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SelectableRoundedImageView userAvatar;

  @NonNull
  public final TextView userName;

  private ItemGroupDetailGridviewBinding(@NonNull RelativeLayout rootView,
      @NonNull SelectableRoundedImageView userAvatar, @NonNull TextView userName) {
    this.rootView = rootView;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupDetailGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupDetailGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The optional addView then
    // attaches the view, and a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_group_detail_gridview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupDetailGridviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.user_avatar;
      // findViewById returns a generic type, so an element with this id that is not a
      // SelectableRoundedImageView fails here with ClassCastException, not with the missing-id
      // exception.
      SelectableRoundedImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      // Reaching this check means the avatar was found, so a failure here always reports
      // R.id.user_name.
      if (userName == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout.
      return new ItemGroupDetailGridviewBinding((RelativeLayout) rootView, userAvatar, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

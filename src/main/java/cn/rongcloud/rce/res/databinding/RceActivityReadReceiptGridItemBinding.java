/*
 * Gives typed access to the avatar image and username text inside the read-receipt grid item
 * layout. Both inflate overloads inflate without attaching, optionally add the result to the
 * parent, and pass the root to bind. bind looks up each required child by id in a fixed order and
 * either builds the wrapper or throws, naming the first id it could not find.
 */
package cn.rongcloud.rce.res.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.rongcloud.rce.res.R;

import io.rong.imkit.widget.AsyncImageView;

public final class RceActivityReadReceiptGridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView ivAvatar;

  @NonNull
  public final TextView tvUsername;

  private RceActivityReadReceiptGridItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView ivAvatar, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RceActivityReadReceiptGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RceActivityReadReceiptGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent, so
    // bind receives the RelativeLayout while still getting layout params from the parent.
    View root = inflater.inflate(R.layout.rce_activity_read_receipt_grid_item, parent, false);
    if (attachToParent) {
      // Reached only when the caller asks to attach, so parent must then be non-null; the
      // one-argument overload passes null with false and skips this.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceActivityReadReceiptGridItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found, which the lines after the block report.
    missingId: {
      id = R.id.iv_avatar;
      AsyncImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast assumes the bound view is a RelativeLayout; binding any other root type throws
      // ClassCastException.
      return new RceActivityReadReceiptGridItemBinding((RelativeLayout) rootView, ivAvatar,
          tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

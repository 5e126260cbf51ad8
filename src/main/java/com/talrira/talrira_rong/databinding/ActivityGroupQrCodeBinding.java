/*
 * Binds the activity_group_qr_code layout, whose root is a RelativeLayout, so getRoot returns
 * RelativeLayout and bind casts to it. bind finds two ImageViews, a LinearLayout and two TextViews
 * by id and passes them to the private constructor; the inflate overloads inflate the layout and
 * then call bind.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class ActivityGroupQrCodeBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, and bind casts to match, so a root of another class makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewGroupIcon;

  @NonNull
  public final ImageView imageViewGroupQrCode;

  @NonNull
  public final LinearLayout llGroupQrCode;

  @NonNull
  public final TextView textViewGroupManage;

  @NonNull
  public final TextView textViewGroupName;

  private ActivityGroupQrCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewGroupIcon, @NonNull ImageView imageViewGroupQrCode,
      @NonNull LinearLayout llGroupQrCode, @NonNull TextView textViewGroupManage,
      @NonNull TextView textViewGroupName) {
    this.rootView = rootView;
    this.imageViewGroupIcon = imageViewGroupIcon;
    this.imageViewGroupQrCode = imageViewGroupQrCode;
    this.llGroupQrCode = llGroupQrCode;
    this.textViewGroupManage = textViewGroupManage;
    this.textViewGroupName = textViewGroupName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent may be null; with true, addView is called on parent after
    // inflating, so parent must be non-null.
    View root = inflater.inflate(R.layout.activity_group_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupQrCodeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Ids mix camelCase such as imageViewGroupIcon and snake_case such as ll_group_qr_code; each
    // lookup uses the R.id name as it stands, while the fields are camelCase in both cases.
    missingId: {
      id = R.id.imageViewGroupIcon;
      ImageView imageViewGroupIcon = rootView.findViewById(id);
      if (imageViewGroupIcon == null) {
        break missingId;
      }

      id = R.id.imageViewGroupQrCode;
      ImageView imageViewGroupQrCode = rootView.findViewById(id);
      if (imageViewGroupQrCode == null) {
        break missingId;
      }

      id = R.id.ll_group_qr_code;
      LinearLayout llGroupQrCode = rootView.findViewById(id);
      if (llGroupQrCode == null) {
        break missingId;
      }

      id = R.id.textViewGroupManage;
      TextView textViewGroupManage = rootView.findViewById(id);
      if (textViewGroupManage == null) {
        break missingId;
      }

      id = R.id.textViewGroupName;
      TextView textViewGroupName = rootView.findViewById(id);
      if (textViewGroupName == null) {
        break missingId;
      }

      return new ActivityGroupQrCodeBinding((RelativeLayout) rootView, imageViewGroupIcon,
          imageViewGroupQrCode, llGroupQrCode, textViewGroupManage, textViewGroupName);
    }
    // If both ImageViews are found but ll_group_qr_code is missing, id holds R.id.ll_group_qr_code
    // here and the two TextViews are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

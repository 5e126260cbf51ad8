/*
 * Binds the finger_rc_picsel_grid_item layout, a SquareLayout root with a SelectBox nested in
 * PictureSelectorActivity, an ImageView and a RelativeLayout, exposed as checkbox, image and mask.
 * bind resolves them in that order and stops at the first absent id, whose name goes into the
 * thrown exception. inflate only creates the tree and passes it to bind.
 */
package cn.talrira.io.rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.io.rong.R;
import cn.talrira.io.rong.imkit.plugin.image.PictureSelectorActivity;
import cn.talrira.io.rong.imkit.widget.SquareLayout;

public final class FingerRcPicselGridItemBinding implements ViewBinding {
  @NonNull
  private final SquareLayout rootView;

  /**
   * The layout must declare the PictureSelectorActivity.SelectBox class for the checkbox id. Any
   * other view class there makes the generic findViewById assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final PictureSelectorActivity.SelectBox checkbox;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout mask;

  private FingerRcPicselGridItemBinding(@NonNull SquareLayout rootView,
      @NonNull PictureSelectorActivity.SelectBox checkbox, @NonNull ImageView image,
      @NonNull RelativeLayout mask) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.image = image;
    this.mask = mask;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerRcPicselGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerRcPicselGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This returns the root itself because attachToRoot is false; attaching is left to the branch
    // below.
    View root = inflater.inflate(R.layout.finger_rc_picsel_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerRcPicselGridItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // When mask is absent, checkbox and image are found, id becomes mask, the lookup returns null,
    // and the break carries mask into the message.
    missingId: {
      id = R.id.checkbox;
      PictureSelectorActivity.SelectBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.mask;
      RelativeLayout mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      return new FingerRcPicselGridItemBinding((SquareLayout) rootView, checkbox, image, mask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

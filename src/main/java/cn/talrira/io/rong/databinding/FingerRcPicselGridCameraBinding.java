/*
 * Binds the finger_rc_picsel_grid_camera layout, whose SquareLayout root holds an ImageButton and
 * an ImageView, exposed as cameraMask and picCamera. inflate creates the tree, and bind looks up
 * camera_mask and then pic_camera. It builds the binding only if both exist, and otherwise throws
 * with the first missing id's name.
 */
package cn.talrira.io.rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.io.rong.R;
import cn.talrira.io.rong.imkit.widget.SquareLayout;

public final class FingerRcPicselGridCameraBinding implements ViewBinding {
  @NonNull
  private final SquareLayout rootView;

  @NonNull
  public final ImageButton cameraMask;

  @NonNull
  public final ImageView picCamera;

  private FingerRcPicselGridCameraBinding(@NonNull SquareLayout rootView,
      @NonNull ImageButton cameraMask, @NonNull ImageView picCamera) {
    this.rootView = rootView;
    this.cameraMask = cameraMask;
    this.picCamera = picCamera;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerRcPicselGridCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerRcPicselGridCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.finger_rc_picsel_grid_camera, parent, false);
    // This branch needs a non-null parent; inflate(inflater) passes null with false and so never
    // reaches it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerRcPicselGridCameraBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Because id is reassigned before the second lookup, a missing pic_camera is reported as
    // pic_camera. A missing camera_mask stops the search before pic_camera is tried.
    missingId: {
      id = R.id.camera_mask;
      ImageButton cameraMask = rootView.findViewById(id);
      if (cameraMask == null) {
        break missingId;
      }

      id = R.id.pic_camera;
      ImageView picCamera = rootView.findViewById(id);
      if (picCamera == null) {
        break missingId;
      }

      // The root must be a SquareLayout, or this cast throws ClassCastException after both lookups
      // have succeeded.
      return new FingerRcPicselGridCameraBinding((SquareLayout) rootView, cameraMask, picCamera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

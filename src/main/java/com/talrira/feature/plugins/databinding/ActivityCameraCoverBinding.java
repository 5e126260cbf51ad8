/*
 * Binds the activity_camera_cover layout, whose RelativeLayout root holds a camera preview, an
 * image, a back control, a side panel, a capture button, a toolbar and two tip texts. inflate
 * creates the tree and passes it to bind, which looks up the eight children in a fixed order and
 * stops at the first one missing. A binding is built only when every lookup succeeds, so all ten
 * fields are non-null. The root is reachable through getRoot and through root.
 */
package com.talrira.feature.plugins.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.plugins.R;
import com.google.android.cameraview.CameraView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityCameraCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraView camera;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llCameraBack;

  @NonNull
  public final RelativeLayout rlSide;

  /**
   * The same object as rootView, taken by a cast in bind; it is not a separate child.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FloatingActionButton takePicture;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTipBottom;

  @NonNull
  public final TextView tvTipTop;

  private ActivityCameraCoverBinding(@NonNull RelativeLayout rootView, @NonNull CameraView camera,
      @NonNull ImageView ivCover, @NonNull LinearLayout llCameraBack,
      @NonNull RelativeLayout rlSide, @NonNull RelativeLayout root,
      @NonNull FloatingActionButton takePicture, @NonNull Toolbar toolbar,
      @NonNull TextView tvTipBottom, @NonNull TextView tvTipTop) {
    this.rootView = rootView;
    this.camera = camera;
    this.ivCover = ivCover;
    this.llCameraBack = llCameraBack;
    this.rlSide = rlSide;
    this.root = root;
    this.takePicture = takePicture;
    this.toolbar = toolbar;
    this.tvTipBottom = tvTipBottom;
    this.tvTipTop = tvTipTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it; attaching happens only if
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_camera_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraCoverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order, and each one first stores its id, so the error names the
    // first missing view. For example, if camera is found but iv_cover is absent, id is left as
    // R.id.iv_cover, the break skips the later lookups, and the found camera view is discarded.
    missingId: {
      id = R.id.camera;
      CameraView camera = rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_camera_back;
      LinearLayout llCameraBack = rootView.findViewById(id);
      if (llCameraBack == null) {
        break missingId;
      }

      id = R.id.rl_side;
      RelativeLayout rlSide = rootView.findViewById(id);
      if (rlSide == null) {
        break missingId;
      }

      // No id is assigned here, because the root is cast rather than looked up; a root that is not
      // a RelativeLayout throws a ClassCastException, not the missing-view error.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.take_picture;
      FloatingActionButton takePicture = rootView.findViewById(id);
      if (takePicture == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The view with this id must be an androidx Toolbar; a framework Toolbar or another type
      // fails at this assignment.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_tip_bottom;
      TextView tvTipBottom = rootView.findViewById(id);
      if (tvTipBottom == null) {
        break missingId;
      }

      id = R.id.tv_tip_top;
      TextView tvTipTop = rootView.findViewById(id);
      if (tvTipTop == null) {
        break missingId;
      }

      // This is reached only after all eight null checks have passed, which keeps the @NonNull
      // annotations on the fields true.
      return new ActivityCameraCoverBinding((RelativeLayout) rootView, camera, ivCover, llCameraBack,
          rlSide, root, takePicture, toolbar, tvTipBottom, tvTipTop);
    }
    // id is always assigned before any break, so this lookup names the view whose search returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

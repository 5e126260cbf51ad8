/*
 * Wraps the sight recording layout, whose only required child is the camera view, in a binding
 * whose root must be a RelativeLayout. inflate passes the new view to bind, which returns the
 * binding or throws with the resource name when the camera view id is absent.
 */
package cn.talrira.im.io.rong.sight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.im.io.rong.sight.R;

import io.rong.sight.record.CameraView;

public final class RcActivitySightRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraView cameraView;

  private RcActivitySightRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcActivitySightRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcActivitySightRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; with attachToParent true the view is added afterwards, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.rc_activity_sight_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcActivitySightRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view, the label exit can only ever report this id.
      id = R.id.cameraView;
      CameraView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      // The root cast runs only after the camera view was found; a root of another type throws
      // ClassCastException here.
      return new RcActivitySightRecordBinding((RelativeLayout) rootView, cameraView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

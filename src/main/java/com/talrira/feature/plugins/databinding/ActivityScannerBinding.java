/*
 * Binds the activity_scanner layout, a LinearLayout root holding a light button, a toolbar frame,
 * a SurfaceView for the camera image and a ViewfinderView drawn over it. inflate builds the views
 * and calls bind, which resolves the four children by id in a fixed order and throws a
 * NullPointerException naming the first one missing. activityScanner and getRoot both give the
 * root.
 */
package com.talrira.feature.plugins.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.plugins.R;
import com.talrira.plugins.scancode.zxing.view.ViewfinderView;

public final class ActivityScannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView; bind takes it by a cast, with no id lookup.
   */
  @NonNull
  public final LinearLayout activityScanner;

  @NonNull
  public final Button btnLight;

  @NonNull
  public final FrameLayout scannerToolbar;

  @NonNull
  public final SurfaceView scannerView;

  /**
   * Its type comes from the zxing view package, so the view found under viewfinder_content must be
   * that class or a subclass.
   */
  @NonNull
  public final ViewfinderView viewfinderContent;

  private ActivityScannerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityScanner, @NonNull Button btnLight,
      @NonNull FrameLayout scannerToolbar, @NonNull SurfaceView scannerView,
      @NonNull ViewfinderView viewfinderContent) {
    this.rootView = rootView;
    this.activityScanner = activityScanner;
    this.btnLight = btnLight;
    this.scannerToolbar = scannerToolbar;
    this.scannerView = scannerView;
    this.viewfinderContent = viewfinderContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching picks up that parent's layout params for the
    // root.
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The root is cast before any lookup, so a root of the wrong type throws a ClassCastException
    // before any child is checked.
    missingId: {
      LinearLayout activityScanner = (LinearLayout) rootView;

      id = R.id.btn_light;
      Button btnLight = rootView.findViewById(id);
      if (btnLight == null) {
        break missingId;
      }

      id = R.id.scanner_toolbar;
      FrameLayout scannerToolbar = rootView.findViewById(id);
      if (scannerToolbar == null) {
        break missingId;
      }

      id = R.id.scanner_view;
      // The view under scanner_view must be a SurfaceView or a subclass, or this assignment throws
      // a ClassCastException.
      SurfaceView scannerView = rootView.findViewById(id);
      if (scannerView == null) {
        break missingId;
      }

      id = R.id.viewfinder_content;
      ViewfinderView viewfinderContent = rootView.findViewById(id);
      if (viewfinderContent == null) {
        break missingId;
      }

      return new ActivityScannerBinding((LinearLayout) rootView, activityScanner, btnLight,
          scannerToolbar, scannerView, viewfinderContent);
    }
    // Because lookups stop at the first null, only one missing id is reported even if several are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a layout whose root is a FrameLayout. The root is exposed both through getRoot and as the
 * public field activityMain, and both refer to the same object. Inflating delegates to bind, which
 * needs no ID lookups because the only view it binds is the root itself.
 */
package cn.talrira.watermarkview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.watermarkview.R;

public final class LayoutWatermarkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityMain;

  private LayoutWatermarkBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityMain) {
    this.rootView = rootView;
    this.activityMain = activityMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned rather than the parent. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWatermarkBinding bind(@NonNull View rootView) {
    // Without this check, a null rootView would pass both casts and produce a binding whose fields
    // are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout activityMain = (FrameLayout) rootView;

    return new LayoutWatermarkBinding((FrameLayout) rootView, activityMain);
  }
}

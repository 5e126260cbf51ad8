/*
 * Binds the finger_rc_fr_photo layout, whose FrameLayout root holds one HackyViewPager, and
 * exposes the pager as the field viewpager. inflate builds the tree, and bind finds the pager,
 * returning the binding or throwing with the missing id's name.
 */
package cn.talrira.io.rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.io.rong.R;
import cn.talrira.io.rong.imkit.plugin.image.HackyViewPager;

public final class FingerRcFrPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HackyViewPager viewpager;

  private FingerRcFrPhotoBinding(@NonNull FrameLayout rootView,
      @NonNull HackyViewPager viewpager) {
    this.rootView = rootView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerRcFrPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerRcFrPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. With true the inflater
    // would return the parent instead, and the FrameLayout cast in bind would be applied to that
    // parent.
    View root = inflater.inflate(R.layout.finger_rc_fr_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerRcFrPhotoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.viewpager;
      HackyViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when the pager was found.
      return new FingerRcFrPhotoBinding((FrameLayout) rootView, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

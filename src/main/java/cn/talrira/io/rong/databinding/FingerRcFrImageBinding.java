/*
 * Binds the finger_rc_fr_image layout, a FrameLayout root with a PhotoView, a ProgressBar and a
 * TextView, and exposes them as final fields. bind looks the three up in a fixed order and stops
 * at the first one that is absent. inflate only creates the tree and defers to bind.
 */
package cn.talrira.io.rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.io.rong.R;
import cn.talrira.io.rong.photoview.PhotoView;

public final class FingerRcFrImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView rcPhotoView;

  @NonNull
  public final ProgressBar rcProgress;

  @NonNull
  public final TextView rcTxt;

  private FingerRcFrImageBinding(@NonNull FrameLayout rootView, @NonNull PhotoView rcPhotoView,
      @NonNull ProgressBar rcProgress, @NonNull TextView rcTxt) {
    this.rootView = rootView;
    this.rcPhotoView = rcPhotoView;
    this.rcProgress = rcProgress;
    this.rcTxt = rcTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerRcFrImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerRcFrImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.finger_rc_fr_image, parent, false);
    // attachToParent true requires a non-null parent, otherwise parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerRcFrImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // id is overwritten just before each lookup, so when a break leaves the block it still holds
    // the id that failed. If the progress bar is missing, the photo view is found, id becomes
    // rc_progress, the lookup returns null, and the message names rc_progress.
    missingId: {
      id = R.id.rc_photoView;
      PhotoView rcPhotoView = rootView.findViewById(id);
      if (rcPhotoView == null) {
        break missingId;
      }

      id = R.id.rc_progress;
      ProgressBar rcProgress = rootView.findViewById(id);
      if (rcProgress == null) {
        break missingId;
      }

      id = R.id.rc_txt;
      TextView rcTxt = rootView.findViewById(id);
      if (rcTxt == null) {
        break missingId;
      }

      return new FingerRcFrImageBinding((FrameLayout) rootView, rcPhotoView, rcProgress, rcTxt);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

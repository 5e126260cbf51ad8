/*
 * Binds the dmax_spots_dialog layout, pairing a ProgressLayout with a title TextView under a
 * LinearLayout root. inflate builds the tree and passes its root to bind. bind resolves the
 * progress view first and then the title, throwing with the resource name of the first one
 * missing. The resulting holder exposes both as final fields.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;
import com.mivinia.call.net.ProgressLayout;

/**
 * ProgressLayout comes from a package outside this module, so this binding also depends on that
 * class being on the classpath.
 */
public final class DmaxSpotsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressLayout dmaxSpotsProgress;

  @NonNull
  public final TextView dmaxSpotsTitle;

  private DmaxSpotsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressLayout dmaxSpotsProgress, @NonNull TextView dmaxSpotsTitle) {
    this.rootView = rootView;
    this.dmaxSpotsProgress = dmaxSpotsProgress;
    this.dmaxSpotsTitle = dmaxSpotsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmaxSpotsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmaxSpotsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dmax_spots_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmaxSpotsDialogBinding bind(@NonNull View rootView) {
    int id = R.id.dmax_spots_progress;
    // The view found under this ID must be a ProgressLayout or a subclass of it; any other type
    // throws ClassCastException rather than the missing-view error.
    ProgressLayout dmaxSpotsProgress = (ProgressLayout) rootView.findViewById(id);
    if (dmaxSpotsProgress == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Looked up only after the progress view is found, so if both are absent the exception names
    // dmax_spots_progress.
    id = R.id.dmax_spots_title;
    TextView dmaxSpotsTitle = (TextView) rootView.findViewById(id);
    if (dmaxSpotsTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new DmaxSpotsDialogBinding((LinearLayout) rootView, dmaxSpotsProgress, dmaxSpotsTitle);
  }
}

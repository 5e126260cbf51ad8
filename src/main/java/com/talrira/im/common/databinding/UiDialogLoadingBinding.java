/*
 * Binds the loading dialog layout, whose root is a RelativeLayout holding a TextView and a
 * ProgressBar. inflate builds R.layout.ui_dialog_loading and hands the root to bind. bind finds
 * both views and throws a NullPointerException naming the first missing ID; otherwise it returns a
 * binding whose getRoot gives back the same root.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;

public final class UiDialogLoadingBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final TextView message;

  public final ProgressBar progress;

  private UiDialogLoadingBinding(RelativeLayout rootView, TextView message, ProgressBar progress) {
    this.rootView = rootView;
    this.message = message;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. A true attachToParent then adds the root to parent, which must be
    // non-null.
    View root = inflater.inflate(R.layout.ui_dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiDialogLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Both IDs come from the platform's android.R.id rather than the module's R, so the layout
      // must use @android:id names. A missing one is reported as android:id/message or
      // android:id/progress.
      id = android.R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = android.R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      return new UiDialogLoadingBinding((RelativeLayout) rootView, message, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

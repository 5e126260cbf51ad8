/*
 * Inflates or wraps the dialog_view layout and exposes its root LinearLayout and its searchC
 * EditText as fields; both inflate overloads end in bind, which looks the EditText up and throws
 * with its resource name if it is absent.
 */
package com.talrira.feature.filemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.filemanager.R;

public final class DialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchC;

  private DialogViewBinding(@NonNull LinearLayout rootView, @NonNull EditText searchC) {
    this.rootView = rootView;
    this.searchC = searchC;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root, so bind
    // always receives that LinearLayout; parent still supplies layout params, and must be non-null
    // when attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewBinding bind(@NonNull View rootView) {
    // id holds the view id last looked up, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.searchC;
      EditText searchC = rootView.findViewById(id);
      if (searchC == null) {
        break missingId;
      }

      return new DialogViewBinding((LinearLayout) rootView, searchC);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the down_up_popupwindow_dynamic layout, exposing one LinearLayout, listContainer, inside a
 * LinearLayout root. Both inflate overloads end in bind. bind requires listContainer to exist and
 * otherwise throws naming its id.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;

public final class DownUpPopupwindowDynamicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  private DownUpPopupwindowDynamicBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listContainer) {
    this.rootView = rootView;
    this.listContainer = listContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root has no container layout params.
   */
  @NonNull
  public static DownUpPopupwindowDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. The root is added to parent here when attachToParent is true,
   * which needs a non-null parent.
   */
  @NonNull
  public static DownUpPopupwindowDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.down_up_popupwindow_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one child is searched, so a failure message can only name listContainer.
   */
  @NonNull
  public static DownUpPopupwindowDynamicBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.listContainer;
      LinearLayout listContainer = rootView.findViewById(id);
      if (listContainer == null) {
        break missingId;
      }

      // Both root and listContainer must be LinearLayouts. A root of another type throws
      // ClassCastException here.
      return new DownUpPopupwindowDynamicBinding((LinearLayout) rootView, listContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a navigation bar layout with a LinearLayout root, a right bar container, a LinearLayout
 * container and a title TextView. Callers use either inflate overload, which ends in bind, or call
 * bind directly on a tree they already hold. The three children are resolved once, in declaration
 * order, and the first missing one aborts binding with its resource name.
 */
package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;

public final class UiUinavigationbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rightBarContainer;

  @NonNull
  public final LinearLayout uiContainer;

  @NonNull
  public final TextView uiTitle;

  private UiUinavigationbarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rightBarContainer, @NonNull LinearLayout uiContainer,
      @NonNull TextView uiTitle) {
    this.rootView = rootView;
    this.rightBarContainer = rightBarContainer;
    this.uiContainer = uiContainer;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiUinavigationbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root has no layout params until it is added to some ViewGroup by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUinavigationbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives proper layout params without attaching; the
    // explicit addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_uinavigationbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUinavigationbarBinding bind(@NonNull View rootView) {
    // Lookups run rightBarContainer, uiContainer, uiTitle; if, say, ui_container is missing, the
    // exception names it and ui_title is never searched.
    LinearLayout rightBarContainer = rootView.findViewById(R.id.right_bar_container);
    if (rightBarContainer == null) {
      int id = R.id.right_bar_container;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    LinearLayout uiContainer = rootView.findViewById(R.id.ui_container);
    if (uiContainer == null) {
      int id = R.id.ui_container;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView uiTitle = rootView.findViewById(R.id.ui_title);
    if (uiTitle == null) {
      int id = R.id.ui_title;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The top-level view must be a LinearLayout, otherwise this cast throws ClassCastException
    // after the children were resolved.
    return new UiUinavigationbarBinding((LinearLayout) rootView, rightBarContainer, uiContainer,
        uiTitle);
  }
}

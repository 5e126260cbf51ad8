/*
 * Binds a navigation bar layout with a LinearLayout root and seven required children: left and
 * right bar containers, a back button, a ConstraintLayout container, an inner LinearLayout, and
 * title and subtitle TextViews. Inflation through either inflate overload ends in bind, which
 * resolves the children in a fixed order and fails at the first missing ID. All fields are final
 * references into one inflated tree, so callers can fill the side containers or set the texts
 * directly without searching. Here the container under ui_container is a ConstraintLayout, which
 * is a different class from the one the other navigation bar bindings expect for that ID.
 */
package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;

import com.google.android.material.button.MaterialButton;

public final class UiUinavigationbar2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout leftBarContainer;

  @NonNull
  public final LinearLayout rightBarContainer;

  /**
   * Declared as MaterialButton, so the view with this ID must be a MaterialButton or subclass, not
   * a plain Button.
   */
  @NonNull
  public final MaterialButton uiButtonBack;

  @NonNull
  public final ConstraintLayout uiContainer;

  @NonNull
  public final LinearLayout uiLinearlayout;

  @NonNull
  public final TextView uiSubtitle;

  @NonNull
  public final TextView uiTitle;

  /**
   * Private; only bind calls it, after every child has been found, so no field is ever left null.
   */
  private UiUinavigationbar2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout leftBarContainer, @NonNull LinearLayout rightBarContainer,
      @NonNull MaterialButton uiButtonBack, @NonNull ConstraintLayout uiContainer,
      @NonNull LinearLayout uiLinearlayout, @NonNull TextView uiSubtitle,
      @NonNull TextView uiTitle) {
    this.rootView = rootView;
    this.leftBarContainer = leftBarContainer;
    this.rightBarContainer = rightBarContainer;
    this.uiButtonBack = uiButtonBack;
    this.uiContainer = uiContainer;
    this.uiLinearlayout = uiLinearlayout;
    this.uiSubtitle = uiSubtitle;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiUinavigationbar2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets layout params only when a caller later adds it to a
    // ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUinavigationbar2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without the view being attached. Attachment happens below,
    // and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_uinavigationbar2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUinavigationbar2Binding bind(@NonNull View rootView) {
    // Lookups run in the order the fields are declared. If, for example, only ui_subtitle is
    // missing, the first five views are found and the thrown message names ui_subtitle.
    LinearLayout leftBarContainer = rootView.findViewById(R.id.left_bar_container);
    if (leftBarContainer == null) {
      int id = R.id.left_bar_container;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    LinearLayout rightBarContainer = rootView.findViewById(R.id.right_bar_container);
    if (rightBarContainer == null) {
      int id = R.id.right_bar_container;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    MaterialButton uiButtonBack = rootView.findViewById(R.id.ui_button_back);
    if (uiButtonBack == null) {
      int id = R.id.ui_button_back;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The same ID resolves to a ConstraintLayout in this layout. A layout that put a LinearLayout
    // under ui_container would throw ClassCastException on this assignment.
    ConstraintLayout uiContainer = rootView.findViewById(R.id.ui_container);
    if (uiContainer == null) {
      int id = R.id.ui_container;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    LinearLayout uiLinearlayout = rootView.findViewById(R.id.ui_linearlayout);
    if (uiLinearlayout == null) {
      int id = R.id.ui_linearlayout;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    TextView uiSubtitle = rootView.findViewById(R.id.ui_subtitle);
    if (uiSubtitle == null) {
      int id = R.id.ui_subtitle;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The title is checked last, so the other six views have all been found before this check
    // runs.
    TextView uiTitle = rootView.findViewById(R.id.ui_title);
    if (uiTitle == null) {
      int id = R.id.ui_title;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The top-level view must be a LinearLayout or this cast fails, even though all seven children
    // were already found.
    return new UiUinavigationbar2Binding((LinearLayout) rootView, leftBarContainer,
        rightBarContainer, uiButtonBack, uiContainer, uiLinearlayout, uiSubtitle, uiTitle);
  }
}

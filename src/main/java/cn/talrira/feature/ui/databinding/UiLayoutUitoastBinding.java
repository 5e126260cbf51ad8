package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;

/**
 * This class contains references to views from the layout file R.layout.ui_layout_uitoast,
 * and methods to bind these views to a {@code UiLayoutUitoastBinding} object.
 * It also contains two types of methods to inflate the layout.
 *
 * <ul>
 *     <li>public static UiLayoutUitoastBinding inflate(LayoutInflater inflater)</li>
 *     <li>public static UiLayoutUitoastBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)</li>
 * </ul>
 *
 */
public final class UiLayoutUitoastBinding implements ViewBinding {
  /**
   * Root of the inflated layout, expected to be a LinearLayout; uiToastContainer is a separate
   * child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView uiImageview;

  @NonNull
  public final ConstraintLayout uiToastContainer;

  private UiLayoutUitoastBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull ImageView uiImageview, @NonNull ConstraintLayout uiToastContainer) {
    this.rootView = rootView;
    this.message = message;
    this.uiImageview = uiImageview;
    this.uiToastContainer = uiToastContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiLayoutUitoastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiLayoutUitoastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added manually; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.ui_layout_uitoast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiLayoutUitoastBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and ends in the exception below.
    int id;
    // Three views are checked in order; the first missing one is reported.
    missingId: {
      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.ui_imageview;
      ImageView uiImageview = rootView.findViewById(id);
      if (uiImageview == null) {
        break missingId;
      }

      id = R.id.ui_toast_container;
      // Found by id, unlike root aliases in other bindings, so it must be a ConstraintLayout with
      // this id.
      ConstraintLayout uiToastContainer = rootView.findViewById(id);
      if (uiToastContainer == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a LinearLayout.
      return new UiLayoutUitoastBinding((LinearLayout) rootView, message, uiImageview,
          uiToastContainer);
    }
    // id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

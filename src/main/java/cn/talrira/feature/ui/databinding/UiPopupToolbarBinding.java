/*
 * Binds a popup toolbar layout whose LinearLayout root holds one required FlexboxLayout child.
 * Inflating runs through the inflate overloads into bind, and bind alone serves trees that already
 * exist. The child reference is resolved once and kept in a final field.
 */
package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;

import com.google.android.flexbox.FlexboxLayout;

public final class UiPopupToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout uiPopupToolbarLl;

  private UiPopupToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout uiPopupToolbarLl) {
    this.rootView = rootView;
    this.uiPopupToolbarLl = uiPopupToolbarLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPopupToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPopupToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment happens below when requested, and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.ui_popup_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPopupToolbarBinding bind(@NonNull View rootView) {
    // A missing child throws NullPointerException naming the resource. A child of the wrong class
    // throws ClassCastException on this assignment.
    FlexboxLayout uiPopupToolbarLl = rootView.findViewById(R.id.ui_popup_toolbar_ll);
    if (uiPopupToolbarLl == null) {
      int id = R.id.ui_popup_toolbar_ll;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The top-level view must be a LinearLayout for this cast to succeed.
    return new UiPopupToolbarBinding((LinearLayout) rootView, uiPopupToolbarLl);
  }
}

/*
 * Binds a second popup-menu layout resource with the same shape: a LinearLayout root plus one
 * required LinearLayout child. Callers reach bind either through one of the inflate overloads or
 * by passing in a view tree they already hold. Bind resolves the child a single time and stores it
 * in a final field for the lifetime of the binding.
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

public final class UiPopupMenuMeetingMenuBarLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout uiPopupMenuLl;

  private UiPopupMenuMeetingMenuBarLightBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout uiPopupMenuLl) {
    this.rootView = rootView;
    this.uiPopupMenuLl = uiPopupMenuLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPopupMenuMeetingMenuBarLightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container to build layout params from, so it carries none
    // until some caller adds it to a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPopupMenuMeetingMenuBarLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by hand on the next line,
    // which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.ui_popup_menu_meeting_menu_bar_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPopupMenuMeetingMenuBarLightBinding bind(@NonNull View rootView) {
    // The lookup covers the root and its descendants. A missing ID fails fast with a message
    // naming the resource rather than leaving a null field.
    LinearLayout uiPopupMenuLl = rootView.findViewById(R.id.ui_popup_menu_ll);
    if (uiPopupMenuLl == null) {
      int id = R.id.ui_popup_menu_ll;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must itself be a LinearLayout, otherwise this cast throws ClassCastException before
    // the binding is built.
    return new UiPopupMenuMeetingMenuBarLightBinding((LinearLayout) rootView, uiPopupMenuLl);
  }
}

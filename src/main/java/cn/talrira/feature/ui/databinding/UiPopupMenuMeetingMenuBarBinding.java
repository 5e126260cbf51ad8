/*
 * Wraps a popup-menu layout whose top-level view is a LinearLayout and keeps a direct reference to
 * its one required child. Both inflate overloads end in bind, and bind can also be called on a
 * view tree that already exists. The child is looked up once at bind time, so callers read the
 * field rather than searching the tree again.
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

public final class UiPopupMenuMeetingMenuBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout uiPopupMenuLl;

  private UiPopupMenuMeetingMenuBarBinding(@NonNull LinearLayout rootView,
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
  public static UiPopupMenuMeetingMenuBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPopupMenuMeetingMenuBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from it
    // without attaching the view. Attaching happens below only when asked, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_popup_menu_meeting_menu_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPopupMenuMeetingMenuBarBinding bind(@NonNull View rootView) {
    LinearLayout uiPopupMenuLl = rootView.findViewById(R.id.ui_popup_menu_ll);
    // findViewById searches the root and all its descendants. A null here means the layout has no
    // view with this ID, and the exception carries the full resource name in package:id/entry
    // form.
    if (uiPopupMenuLl == null) {
      int id = R.id.ui_popup_menu_ll;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's top-level view to be a LinearLayout; any other root type
    // fails here with ClassCastException.
    return new UiPopupMenuMeetingMenuBarBinding((LinearLayout) rootView, uiPopupMenuLl);
  }
}

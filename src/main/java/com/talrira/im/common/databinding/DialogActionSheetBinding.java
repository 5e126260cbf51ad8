/*
 * Wraps the dialog_action_sheet layout, exposing a cancel Button and a ListView of items under a
 * LinearLayout root. Both inflate overloads end in bind. bind finds each child in turn and throws
 * with the resource name of the first one missing.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;

public final class DialogActionSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button menuCancel;

  @NonNull
  public final ListView menuItems;

  private DialogActionSheetBinding(@NonNull LinearLayout rootView, @NonNull Button menuCancel,
      @NonNull ListView menuItems) {
    this.rootView = rootView;
    this.menuCancel = menuCancel;
    this.menuItems = menuItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root carries no container layout
   * params.
   */
  @NonNull
  public static DialogActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. The root is added to parent here only when attachToParent is
   * true, which needs a non-null parent.
   */
  @NonNull
  public static DialogActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_action_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches menu_cancel first, then menu_items. If the cancel button is found but the list is
   * not, id is left at menu_items and that name goes into the exception.
   */
  @NonNull
  public static DialogActionSheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.menu_cancel;
      Button menuCancel = rootView.findViewById(id);
      if (menuCancel == null) {
        break missingId;
      }

      id = R.id.menu_items;
      ListView menuItems = rootView.findViewById(id);
      if (menuItems == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new DialogActionSheetBinding((LinearLayout) rootView, menuCancel, menuItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

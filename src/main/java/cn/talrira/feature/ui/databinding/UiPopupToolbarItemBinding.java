/*
 * Binds a single toolbar item layout: a LinearLayout root holding one required TextView. Both
 * inflate overloads end in bind, and bind also accepts a view tree that already exists. Because
 * the item layout is small, each inflate call yields a fresh root and binding, so every item added
 * to a container gets its own pair.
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

public final class UiPopupToolbarItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView uiPopupToolbarTextview;

  private UiPopupToolbarItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView uiPopupToolbarTextview) {
    this.rootView = rootView;
    this.uiPopupToolbarTextview = uiPopupToolbarTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPopupToolbarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's layout attributes have no container to resolve against
    // until the item is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPopupToolbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater borrows the parent only to build layout params. Attaching is left to the
    // explicit addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_popup_toolbar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPopupToolbarItemBinding bind(@NonNull View rootView) {
    // The TextView is searched for under the root. If it is absent, the thrown message names the
    // missing resource so a broken layout is reported at bind time.
    TextView uiPopupToolbarTextview = rootView.findViewById(R.id.ui_popup_toolbar_textview);
    if (uiPopupToolbarTextview == null) {
      int id = R.id.ui_popup_toolbar_textview;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast needs a LinearLayout at the top of the layout; any other type throws
    // ClassCastException here.
    return new UiPopupToolbarItemBinding((LinearLayout) rootView, uiPopupToolbarTextview);
  }
}

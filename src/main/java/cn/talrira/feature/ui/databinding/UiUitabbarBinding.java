/*
 * Binds the ui_uitabbar layout: inflate builds the tree and passes its root to bind, which looks
 * up the single ui_container child and wraps it together with the root, or throws a
 * NullPointerException naming the ID if that child is absent.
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

/**
 * A view binding for the {@link cn.talrira.feature.ui.R.layout#ui_uitabbar ui_uitabbar.xml} layout file
 */
public final class UiUitabbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout uiContainer;

  private UiUitabbarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout uiContainer) {
    this.rootView = rootView;
    this.uiContainer = uiContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiUitabbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUitabbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets matching layout params; attaching happens below
    // and calls addView on the parent, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_uitabbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUitabbarBinding bind(@NonNull View rootView) {
    int id = R.id.ui_container;
    LinearLayout uiContainer = rootView.findViewById(id);
    if (uiContainer == null) {
      // getResourceName turns the numeric ID into its package:type/entry name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout, or this cast throws ClassCastException after the lookup has
    // already succeeded.
    return new UiUitabbarBinding((LinearLayout) rootView, uiContainer);
  }
}

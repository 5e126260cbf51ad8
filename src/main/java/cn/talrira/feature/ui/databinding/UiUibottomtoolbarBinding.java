/*
 * Binds a bottom toolbar layout whose top-level view is a FlexboxLayout holding three required
 * buttons. Both inflate overloads end in bind, which looks up the buttons in order and throws on
 * the first one missing. The uiContainer field is not a separate child: it is the root, so getRoot
 * and uiContainer return the same object.
 */
package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;

import com.google.android.flexbox.FlexboxLayout;

public final class UiUibottomtoolbarBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final Button uiButton;

  @NonNull
  public final Button uiButton2;

  @NonNull
  public final Button uiButton3;

  /**
   * Always the same instance as the root, because bind assigns it from the root cast rather than
   * from a lookup.
   */
  @NonNull
  public final FlexboxLayout uiContainer;

  private UiUibottomtoolbarBinding(@NonNull FlexboxLayout rootView, @NonNull Button uiButton,
      @NonNull Button uiButton2, @NonNull Button uiButton3, @NonNull FlexboxLayout uiContainer) {
    this.rootView = rootView;
    this.uiButton = uiButton;
    this.uiButton2 = uiButton2;
    this.uiButton3 = uiButton3;
    this.uiContainer = uiContainer;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiUibottomtoolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUibottomtoolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and the explicit addView below needs it non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_uibottomtoolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUibottomtoolbarBinding bind(@NonNull View rootView) {
    // Buttons are resolved in the order uiButton, uiButton2, uiButton3. The first missing one ends
    // bind with its resource name in the message, and the later ones are not checked.
    Button uiButton = rootView.findViewById(R.id.ui_button);
    if (uiButton == null) {
      int id = R.id.ui_button;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    Button uiButton2 = rootView.findViewById(R.id.ui_button2);
    if (uiButton2 == null) {
      int id = R.id.ui_button2;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    Button uiButton3 = rootView.findViewById(R.id.ui_button3);
    if (uiButton3 == null) {
      int id = R.id.ui_button3;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The layout's top-level view must be a FlexboxLayout; otherwise this cast throws
    // ClassCastException before the binding exists.
    FlexboxLayout uiContainer = (FlexboxLayout) rootView;

    // The root argument and uiContainer come from the same cast, which keeps the two fields
    // pointing at one view.
    return new UiUibottomtoolbarBinding((FlexboxLayout) rootView, uiButton, uiButton2, uiButton3,
        uiContainer);
  }
}

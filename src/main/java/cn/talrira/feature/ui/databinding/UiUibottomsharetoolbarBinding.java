/*
 * Binds a bottom share toolbar layout with a LinearLayout root, seven required buttons and a
 * FlexboxLayout container. Both inflate overloads end in bind, which checks each required view in
 * a fixed order and builds the binding only when all are present. Two of the fields, the root and
 * uiHorizontalscrollview, are the same view object, so changes made through either one affect
 * both. Callers should treat the binding as a bundle of references into one inflated tree, not as
 * holding any state of its own.
 */
package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;

import com.google.android.flexbox.FlexboxLayout;

public final class UiUibottomsharetoolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button uiButton;

  @NonNull
  public final Button uiButton2;

  @NonNull
  public final Button uiButton3;

  @NonNull
  public final Button uiButton4;

  @NonNull
  public final Button uiButton5;

  @NonNull
  public final Button uiButton6;

  @NonNull
  public final Button uiButtonCancel;

  @NonNull
  public final FlexboxLayout uiContainer;

  /**
   * Bind does not look this field up: it is the root view cast to LinearLayout, so it is always
   * the same instance that getRoot returns.
   */
  @NonNull
  public final LinearLayout uiHorizontalscrollview;

  /**
   * Private, so instances are created only through bind; every argument has already been checked
   * to be non-null by that point.
   */
  private UiUibottomsharetoolbarBinding(@NonNull LinearLayout rootView, @NonNull Button uiButton,
      @NonNull Button uiButton2, @NonNull Button uiButton3, @NonNull Button uiButton4,
      @NonNull Button uiButton5, @NonNull Button uiButton6, @NonNull Button uiButtonCancel,
      @NonNull FlexboxLayout uiContainer, @NonNull LinearLayout uiHorizontalscrollview) {
    this.rootView = rootView;
    this.uiButton = uiButton;
    this.uiButton2 = uiButton2;
    this.uiButton3 = uiButton3;
    this.uiButton4 = uiButton4;
    this.uiButton5 = uiButton5;
    this.uiButton6 = uiButton6;
    this.uiButtonCancel = uiButtonCancel;
    this.uiContainer = uiContainer;
    this.uiHorizontalscrollview = uiHorizontalscrollview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiUibottomsharetoolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no layout params until it is added to a container
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUibottomsharetoolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_uibottomsharetoolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUibottomsharetoolbarBinding bind(@NonNull View rootView) {
    // The checks run in field order and stop at the first missing view. For example, if only
    // ui_button3 is absent, uiButton and uiButton2 are found, and the exception then names
    // ui_button3; views after it are never looked up.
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

    Button uiButton4 = rootView.findViewById(R.id.ui_button4);
    if (uiButton4 == null) {
      int id = R.id.ui_button4;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    Button uiButton5 = rootView.findViewById(R.id.ui_button5);
    if (uiButton5 == null) {
      int id = R.id.ui_button5;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    Button uiButton6 = rootView.findViewById(R.id.ui_button6);
    if (uiButton6 == null) {
      int id = R.id.ui_button6;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cancel button is required like the six numbered buttons, and a missing one fails in the
    // same way, with its resource name.
    Button uiButtonCancel = rootView.findViewById(R.id.ui_button_cancel);
    if (uiButtonCancel == null) {
      int id = R.id.ui_button_cancel;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The container must be a FlexboxLayout, since findViewById's inferred type makes any other
    // view class fail with ClassCastException on this assignment.
    FlexboxLayout uiContainer = rootView.findViewById(R.id.ui_container);
    if (uiContainer == null) {
      int id = R.id.ui_container;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // No lookup is done because the root itself fills this role; the cast is the same one used for
    // the root argument below.
    LinearLayout uiHorizontalscrollview = (LinearLayout) rootView;

    return new UiUibottomsharetoolbarBinding((LinearLayout) rootView, uiButton, uiButton2, uiButton3, uiButton4,
        uiButton5, uiButton6, uiButtonCancel, uiContainer, uiHorizontalscrollview);
  }
}

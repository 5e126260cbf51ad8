/*
 * Gives typed access to the eight required children of the ui_uitableviewcellstyledetaildefault
 * layout. An inflate overload creates the tree and calls bind, which looks up each child by ID in
 * a fixed order. When every lookup succeeds, bind hands the views and the root to the private
 * constructor; the first missing one ends in a NullPointerException naming its ID. The fields are
 * final and assigned once.
 */
package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;
import cn.talrira.feature.ui.components.UIAvatar;

/**
 * A view binding for the {@link cn.talrira.feature.ui.R.layout#ui_uitableviewcellstyledetaildefault
 * ui_uitableviewcellstyledetaildefault.xml} layout file
 */
public final class UiUitableviewcellstyledetaildefaultBinding implements ViewBinding {
  /**
   * Root returned by getRoot; uiContainer is found by an ID lookup rather than by casting this
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIAvatar uiAvatar;

  @NonNull
  public final CheckBox uiCheck;

  @NonNull
  public final ConstraintLayout uiContainer;

  /**
   * uiLine and uiLine2 are typed as plain View, so callers get only View methods on them without a
   * cast.
   */
  @NonNull
  public final View uiLine;

  @NonNull
  public final View uiLine2;

  @NonNull
  public final LinearLayout uiLinearlayout;

  @NonNull
  public final ImageView uiRemove;

  @NonNull
  public final TextView uiTitle;

  private UiUitableviewcellstyledetaildefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIAvatar uiAvatar, @NonNull CheckBox uiCheck,
      @NonNull ConstraintLayout uiContainer, @NonNull View uiLine, @NonNull View uiLine2,
      @NonNull LinearLayout uiLinearlayout, @NonNull ImageView uiRemove,
      @NonNull TextView uiTitle) {
    this.rootView = rootView;
    this.uiAvatar = uiAvatar;
    this.uiCheck = uiCheck;
    this.uiContainer = uiContainer;
    this.uiLine = uiLine;
    this.uiLine2 = uiLine2;
    this.uiLinearlayout = uiLinearlayout;
    this.uiRemove = uiRemove;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiUitableviewcellstyledetaildefaultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching; the root gets no parent layout params and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUitableviewcellstyledetaildefaultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root; attaching stays false
    // here so the step below controls it, and with attachToParent true a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.ui_uitableviewcellstyledetaildefault, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUitableviewcellstyledetaildefaultBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view breaks out with id naming it; later lookups are skipped, so only the first
    // missing ID in this order reaches the message.
    missingId: {
      id = R.id.ui_avatar;
      UIAvatar uiAvatar = rootView.findViewById(id);
      if (uiAvatar == null) {
        break missingId;
      }

      id = R.id.ui_check;
      CheckBox uiCheck = rootView.findViewById(id);
      if (uiCheck == null) {
        break missingId;
      }

      id = R.id.ui_container;
      ConstraintLayout uiContainer = rootView.findViewById(id);
      if (uiContainer == null) {
        break missingId;
      }

      id = R.id.ui_line;
      View uiLine = rootView.findViewById(id);
      if (uiLine == null) {
        break missingId;
      }

      id = R.id.ui_line2;
      View uiLine2 = rootView.findViewById(id);
      if (uiLine2 == null) {
        break missingId;
      }

      id = R.id.ui_linearlayout;
      LinearLayout uiLinearlayout = rootView.findViewById(id);
      if (uiLinearlayout == null) {
        break missingId;
      }

      id = R.id.ui_remove;
      ImageView uiRemove = rootView.findViewById(id);
      if (uiRemove == null) {
        break missingId;
      }

      id = R.id.ui_title;
      TextView uiTitle = rootView.findViewById(id);
      if (uiTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of another type throws ClassCastException
      // after all lookups pass.
      return new UiUitableviewcellstyledetaildefaultBinding((ConstraintLayout) rootView, uiAvatar,
          uiCheck, uiContainer, uiLine, uiLine2, uiLinearlayout, uiRemove, uiTitle);
    }
    // getResourceName gives the ID's full name in package:type/entry form, which is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

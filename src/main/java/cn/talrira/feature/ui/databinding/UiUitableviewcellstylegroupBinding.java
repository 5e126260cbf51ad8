/*
 * Holds typed references for the ui_uitableviewcellstylegroup layout, a LinearLayout root with
 * eleven required children. Either inflate overload builds the tree and hands its root to bind.
 * bind looks each child up by ID in a fixed order, throws a NullPointerException naming the first
 * ID it cannot find, and otherwise passes every view to the private constructor. The fields are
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

import com.google.android.material.textview.MaterialTextView;

/**
 * A view binding for the {@link cn.talrira.feature.ui.R.layout#ui_uitableviewcellstylegroup
 * ui_uitableviewcellstylegroup.xml} layout file
 */
public final class UiUitableviewcellstylegroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UIAvatar uiAvatar;

  @NonNull
  public final MaterialTextView uiBadge;

  @NonNull
  public final CheckBox uiCheck;

  @NonNull
  public final ConstraintLayout uiContainer;

  @NonNull
  public final View uiLine;

  @NonNull
  public final View uiLine2;

  /**
   * Typed ConstraintLayout, while uiLinearlayout2 and uiLinearlayout3 are LinearLayout.
   */
  @NonNull
  public final ConstraintLayout uiLinearlayout;

  @NonNull
  public final LinearLayout uiLinearlayout2;

  @NonNull
  public final LinearLayout uiLinearlayout3;

  @NonNull
  public final ImageView uiRemove;

  @NonNull
  public final TextView uiTitle;

  private UiUitableviewcellstylegroupBinding(@NonNull LinearLayout rootView,
      @NonNull UIAvatar uiAvatar, @NonNull MaterialTextView uiBadge, @NonNull CheckBox uiCheck,
      @NonNull ConstraintLayout uiContainer, @NonNull View uiLine, @NonNull View uiLine2,
      @NonNull ConstraintLayout uiLinearlayout, @NonNull LinearLayout uiLinearlayout2,
      @NonNull LinearLayout uiLinearlayout3, @NonNull ImageView uiRemove,
      @NonNull TextView uiTitle) {
    this.rootView = rootView;
    this.uiAvatar = uiAvatar;
    this.uiBadge = uiBadge;
    this.uiCheck = uiCheck;
    this.uiContainer = uiContainer;
    this.uiLine = uiLine;
    this.uiLine2 = uiLine2;
    this.uiLinearlayout = uiLinearlayout;
    this.uiLinearlayout2 = uiLinearlayout2;
    this.uiLinearlayout3 = uiLinearlayout3;
    this.uiRemove = uiRemove;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiUitableviewcellstylegroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with a null parent, so the root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUitableviewcellstylegroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the manual addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ui_uitableviewcellstylegroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUitableviewcellstylegroupBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any null lookup breaks out with id holding the missing ID, so the code after
    // the block reports only the first absent view in this order and skips the rest.
    missingId: {
      id = R.id.ui_avatar;
      UIAvatar uiAvatar = rootView.findViewById(id);
      if (uiAvatar == null) {
        break missingId;
      }

      id = R.id.ui_badge;
      MaterialTextView uiBadge = rootView.findViewById(id);
      if (uiBadge == null) {
        break missingId;
      }

      id = R.id.ui_check;
      CheckBox uiCheck = rootView.findViewById(id);
      if (uiCheck == null) {
        break missingId;
      }

      id = R.id.ui_container;
      // uiContainer is a ConstraintLayout found by ID below the root, which must be a
      // LinearLayout, so the two are separate views.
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
      // A view of the wrong type is not reported as missing: the inferred cast here throws
      // ClassCastException if the view under ui_linearlayout is not a ConstraintLayout.
      ConstraintLayout uiLinearlayout = rootView.findViewById(id);
      if (uiLinearlayout == null) {
        break missingId;
      }

      id = R.id.ui_linearlayout2;
      LinearLayout uiLinearlayout2 = rootView.findViewById(id);
      if (uiLinearlayout2 == null) {
        break missingId;
      }

      id = R.id.ui_linearlayout3;
      LinearLayout uiLinearlayout3 = rootView.findViewById(id);
      if (uiLinearlayout3 == null) {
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

      // The cast of the root to LinearLayout throws ClassCastException if the layout's root is
      // another type, after every lookup has passed.
      return new UiUitableviewcellstylegroupBinding((LinearLayout) rootView, uiAvatar, uiBadge,
          uiCheck, uiContainer, uiLine, uiLine2, uiLinearlayout, uiLinearlayout2, uiLinearlayout3,
          uiRemove, uiTitle);
    }
    // Converts the numeric ID to its package:type/entry resource name so the message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

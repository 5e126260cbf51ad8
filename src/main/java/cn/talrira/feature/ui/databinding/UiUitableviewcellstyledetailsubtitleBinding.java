/*
 * Holds typed references for the ui_uitableviewcellstyledetailsubtitle layout, a LinearLayout root
 * with fourteen required children. Either inflate overload builds the tree and passes its root to
 * bind. bind resolves each child by ID in sequence, stops at the first one that is absent and
 * throws a NullPointerException naming it, and otherwise hands every view to the private
 * constructor. Fields are final and assigned once, so a binding stays tied to the tree it was
 * built from.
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
 * A view binding for the {@link cn.talrira.feature.ui.R.layout#ui_uitableviewcellstyledetailsubtitle
 * ui_uitableviewcellstyledetailsubtitle.xml} layout file
 */
public final class UiUitableviewcellstyledetailsubtitleBinding implements ViewBinding {
  /**
   * Root given back by getRoot, typed LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final UIAvatar uiAvatar;

  @NonNull
  public final MaterialTextView uiBadge;

  @NonNull
  public final CheckBox uiCheck;

  @NonNull
  public final CheckBox uiCheckRight;

  @NonNull
  public final TextView uiComment;

  @NonNull
  public final ConstraintLayout uiContainer;

  @NonNull
  public final ImageView uiImageviewNotdisturb;

  @NonNull
  public final View uiLine;

  @NonNull
  public final View uiLine2;

  @NonNull
  public final LinearLayout uiNotdisturb;

  @NonNull
  public final ImageView uiRemove;

  @NonNull
  public final TextView uiSubtitle;

  @NonNull
  public final TextView uiTitle;

  private UiUitableviewcellstyledetailsubtitleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull UIAvatar uiAvatar,
      @NonNull MaterialTextView uiBadge, @NonNull CheckBox uiCheck, @NonNull CheckBox uiCheckRight,
      @NonNull TextView uiComment, @NonNull ConstraintLayout uiContainer,
      @NonNull ImageView uiImageviewNotdisturb, @NonNull View uiLine, @NonNull View uiLine2,
      @NonNull LinearLayout uiNotdisturb, @NonNull ImageView uiRemove,
      @NonNull TextView uiSubtitle, @NonNull TextView uiTitle) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.uiAvatar = uiAvatar;
    this.uiBadge = uiBadge;
    this.uiCheck = uiCheck;
    this.uiCheckRight = uiCheckRight;
    this.uiComment = uiComment;
    this.uiContainer = uiContainer;
    this.uiImageviewNotdisturb = uiImageviewNotdisturb;
    this.uiLine = uiLine;
    this.uiLine2 = uiLine2;
    this.uiNotdisturb = uiNotdisturb;
    this.uiRemove = uiRemove;
    this.uiSubtitle = uiSubtitle;
    this.uiTitle = uiTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiUitableviewcellstyledetailsubtitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUitableviewcellstyledetailsubtitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.ui_uitableviewcellstyledetailsubtitle, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUitableviewcellstyledetailsubtitleBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks out with id still set to the missing ID, so the lines
    // after the block report just the first absent view, and all later lookups are skipped.
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ui_avatar;
      UIAvatar uiAvatar = rootView.findViewById(id);
      if (uiAvatar == null) {
        break missingId;
      }

      id = R.id.ui_badge;
      // findViewById infers the target type, so a view under ui_badge that is not a
      // MaterialTextView throws ClassCastException here instead of being reported as missing.
      MaterialTextView uiBadge = rootView.findViewById(id);
      if (uiBadge == null) {
        break missingId;
      }

      id = R.id.ui_check;
      CheckBox uiCheck = rootView.findViewById(id);
      if (uiCheck == null) {
        break missingId;
      }

      id = R.id.ui_check_right;
      CheckBox uiCheckRight = rootView.findViewById(id);
      if (uiCheckRight == null) {
        break missingId;
      }

      id = R.id.ui_comment;
      TextView uiComment = rootView.findViewById(id);
      if (uiComment == null) {
        break missingId;
      }

      id = R.id.ui_container;
      // uiContainer is a ConstraintLayout found by ID inside the root, which must be a
      // LinearLayout, so the two are always separate views.
      ConstraintLayout uiContainer = rootView.findViewById(id);
      if (uiContainer == null) {
        break missingId;
      }

      id = R.id.ui_imageview_notdisturb;
      ImageView uiImageviewNotdisturb = rootView.findViewById(id);
      if (uiImageviewNotdisturb == null) {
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

      id = R.id.ui_notdisturb;
      LinearLayout uiNotdisturb = rootView.findViewById(id);
      if (uiNotdisturb == null) {
        break missingId;
      }

      id = R.id.ui_remove;
      ImageView uiRemove = rootView.findViewById(id);
      if (uiRemove == null) {
        break missingId;
      }

      id = R.id.ui_subtitle;
      TextView uiSubtitle = rootView.findViewById(id);
      if (uiSubtitle == null) {
        break missingId;
      }

      id = R.id.ui_title;
      TextView uiTitle = rootView.findViewById(id);
      if (uiTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though every
      // lookup succeeded.
      return new UiUitableviewcellstyledetailsubtitleBinding((LinearLayout) rootView, linearLayout,
          uiAvatar, uiBadge, uiCheck, uiCheckRight, uiComment, uiContainer, uiImageviewNotdisturb,
          uiLine, uiLine2, uiNotdisturb, uiRemove, uiSubtitle, uiTitle);
    }
    // The numeric ID is turned into its resource name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

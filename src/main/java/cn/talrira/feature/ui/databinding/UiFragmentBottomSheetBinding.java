/*
 * A view binding for the ui_fragment_bottom_sheet layout: a LinearLayout root, cancel and OK
 * buttons, the container that holds them, and a tip TextView. inflate() builds the view tree and
 * may attach it to a parent, then passes the inflated root to bind(). bind() looks up each child
 * by id and returns the filled binding, or throws as soon as one id is not found.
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
import cn.talrira.feature.ui.components.UITableViewCellStyleButton;

/**
 * This class contains references to views from the layout file R.layout.ui_fragment_bottom_sheet,
 * and methods to bind these views to a {@code UiFragmentBottomSheetBinding} object.
 * It also contains two types of methods to inflate the layout.
 *
 * <ul>
 *     <li>public static UiFragmentBottomSheetBinding inflate(LayoutInflater inflater)</li>
 *     <li>public static UiFragmentBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)</li>
 * </ul>
 *
 */
public final class UiFragmentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UITableViewCellStyleButton uiBottomSheetButtonCancel;

  @NonNull
  public final LinearLayout uiBottomSheetButtonContainer;

  @NonNull
  public final UITableViewCellStyleButton uiBottomSheetButtonOk;

  @NonNull
  public final TextView uiBottomSheetTextviewTip;

  /**
   * bind() sets this to the root cast, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout uiLinearlayout2;

  private UiFragmentBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull UITableViewCellStyleButton uiBottomSheetButtonCancel,
      @NonNull LinearLayout uiBottomSheetButtonContainer,
      @NonNull UITableViewCellStyleButton uiBottomSheetButtonOk,
      @NonNull TextView uiBottomSheetTextviewTip, @NonNull LinearLayout uiLinearlayout2) {
    this.rootView = rootView;
    this.uiBottomSheetButtonCancel = uiBottomSheetButtonCancel;
    this.uiBottomSheetButtonContainer = uiBottomSheetButtonContainer;
    this.uiBottomSheetButtonOk = uiBottomSheetButtonOk;
    this.uiBottomSheetTextviewTip = uiBottomSheetTextviewTip;
    this.uiLinearlayout2 = uiLinearlayout2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiFragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not create layout params for the root from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiFragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than the parent, so bind() can
    // search inside it.
    View root = inflater.inflate(R.layout.ui_fragment_bottom_sheet, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiFragmentBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and ends in the exception below.
    int id;
    missingId: {
      // id always holds the last id looked up, so the exception after the block names the first
      // view that could not be found.
      id = R.id.ui_bottom_sheet_button_cancel;
      UITableViewCellStyleButton uiBottomSheetButtonCancel = rootView.findViewById(id);
      if (uiBottomSheetButtonCancel == null) {
        break missingId;
      }

      id = R.id.ui_bottom_sheet_button_container;
      LinearLayout uiBottomSheetButtonContainer = rootView.findViewById(id);
      if (uiBottomSheetButtonContainer == null) {
        break missingId;
      }

      id = R.id.ui_bottom_sheet_button_ok;
      UITableViewCellStyleButton uiBottomSheetButtonOk = rootView.findViewById(id);
      if (uiBottomSheetButtonOk == null) {
        break missingId;
      }

      id = R.id.ui_bottom_sheet_textview_tip;
      TextView uiBottomSheetTextviewTip = rootView.findViewById(id);
      if (uiBottomSheetTextviewTip == null) {
        break missingId;
      }

      // No id lookup is done here; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout uiLinearlayout2 = (LinearLayout) rootView;

      return new UiFragmentBottomSheetBinding((LinearLayout) rootView, uiBottomSheetButtonCancel,
          uiBottomSheetButtonContainer, uiBottomSheetButtonOk, uiBottomSheetTextviewTip,
          uiLinearlayout2);
    }
    // getResourceName turns the numeric id into its full resource name, giving a readable
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;

/**
 * This class contains references to views from the layout file R.layout.ui_layout_alert_dialog_ios,
 * and methods to bind these views to a {@code UiLayoutAlertDialogIosBinding} object.
 * It also contains two types of methods to inflate the layout.
 *
 * <ul>
 *     <li>public static UiLayoutAlertDialogIosBinding inflate(LayoutInflater inflater)</li>
 *     <li>public static UiLayoutAlertDialogIosBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)</li>
 * </ul>
 *
 */
public final class UiLayoutAlertDialogIosBinding implements ViewBinding {
  /**
   * Root of the inflated layout, expected to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView message;

  /**
   * Only a confirm button and message are bound; this layout has no cancel button or title.
   */
  private UiLayoutAlertDialogIosBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConfirm,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.message = message;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiLayoutAlertDialogIosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiLayoutAlertDialogIosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added manually; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.ui_layout_alert_dialog_ios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiLayoutAlertDialogIosBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and ends in the exception below.
    int id;
    // Views are checked in order; a missing btn_confirm is reported before message is looked up.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a RelativeLayout.
      return new UiLayoutAlertDialogIosBinding((RelativeLayout) rootView, btnConfirm, message);
    }
    // id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

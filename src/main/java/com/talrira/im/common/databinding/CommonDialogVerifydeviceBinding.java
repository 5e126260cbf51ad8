/*
 * Wraps the common_dialog_verifydevice layout so its content text, confirm text and progress bar
 * are typed fields rather than repeated lookups. Both inflate overloads end in bind. bind checks
 * that each child exists before building the object, and the root must be a LinearLayout. Every
 * field then points into that single view tree.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;

public final class CommonDialogVerifydeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commonDialogVerifydeviceContent;

  @NonNull
  public final TextView dialogDexpreloadConfirm;

  @NonNull
  public final ProgressBar dialogLoading;

  private CommonDialogVerifydeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commonDialogVerifydeviceContent, @NonNull TextView dialogDexpreloadConfirm,
      @NonNull ProgressBar dialogLoading) {
    this.rootView = rootView;
    this.commonDialogVerifydeviceContent = commonDialogVerifydeviceContent;
    this.dialogDexpreloadConfirm = dialogDexpreloadConfirm;
    this.dialogLoading = dialogLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static CommonDialogVerifydeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so the parent only supplies layout params, then adds the root
   * itself when attachToParent is set. parent must be non-null in that case.
   */
  @NonNull
  public static CommonDialogVerifydeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_dialog_verifydevice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the children up in a fixed order: content, confirm, loading. The first one not found
   * ends the labeled block with id still holding it, so the error names that view. For example, if
   * content exists but the confirm view does not, the message names dialog_dexpreload_confirm, and
   * the loading view is never searched.
   */
  @NonNull
  public static CommonDialogVerifydeviceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.common_dialog_verifydevice_content;
      TextView commonDialogVerifydeviceContent = rootView.findViewById(id);
      if (commonDialogVerifydeviceContent == null) {
        break missingId;
      }

      id = R.id.dialog_dexpreload_confirm;
      TextView dialogDexpreloadConfirm = rootView.findViewById(id);
      if (dialogDexpreloadConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_loading;
      ProgressBar dialogLoading = rootView.findViewById(id);
      if (dialogLoading == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all three
      // children were found.
      return new CommonDialogVerifydeviceBinding((LinearLayout) rootView,
          commonDialogVerifydeviceContent, dialogDexpreloadConfirm, dialogLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

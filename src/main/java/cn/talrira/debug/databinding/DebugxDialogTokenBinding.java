/*
 * Gives typed access to layout debugx_dialog_token: a LinearLayout root holding four TextViews,
 * one EditText and one LinearLayout. inflate inflates the layout and hands the root to bind. bind
 * finds the six views by id in a fixed order and builds the binding only when all are present. The
 * root has no public field of its own and is reached only through getRoot.
 */
package cn.talrira.debug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.debug.R;

public final class DebugxDialogTokenBinding implements ViewBinding {
  /**
   * The only reference to the root; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final EditText dialogContentToken;

  @NonNull
  public final TextView dialogContentTokenErrmsg;

  @NonNull
  public final LinearLayout dialogDexpreloadBtnarea;

  private DebugxDialogTokenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogConfirm,
      @NonNull TextView dialogContent, @NonNull EditText dialogContentToken,
      @NonNull TextView dialogContentTokenErrmsg,
      @NonNull LinearLayout dialogDexpreloadBtnarea) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogConfirm = dialogConfirm;
    this.dialogContent = dialogContent;
    this.dialogContentToken = dialogContentToken;
    this.dialogContentTokenErrmsg = dialogContentTokenErrmsg;
    this.dialogDexpreloadBtnarea = dialogDexpreloadBtnarea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugxDialogTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugxDialogTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind receives the layout root rather than the parent. The
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.debugx_dialog_token, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugxDialogTokenBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The root is not cast before the lookups. A root that is not a LinearLayout therefore fails
      // with ClassCastException only at the constructor call, after all six views are found.
      id = R.id.dialog_cancel;
      TextView dialogCancel = rootView.findViewById(id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_confirm;
      TextView dialogConfirm = rootView.findViewById(id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_content_token;
      // The result is cast to EditText here, so a view with this id of another class throws
      // ClassCastException rather than breaking out.
      EditText dialogContentToken = rootView.findViewById(id);
      if (dialogContentToken == null) {
        break missingId;
      }

      id = R.id.dialog_content_token_errmsg;
      TextView dialogContentTokenErrmsg = rootView.findViewById(id);
      if (dialogContentTokenErrmsg == null) {
        break missingId;
      }

      id = R.id.dialog_dexpreload_btnarea;
      LinearLayout dialogDexpreloadBtnarea = rootView.findViewById(id);
      if (dialogDexpreloadBtnarea == null) {
        break missingId;
      }

      return new DebugxDialogTokenBinding((LinearLayout) rootView, dialogCancel, dialogConfirm,
          dialogContent, dialogContentToken, dialogContentTokenErrmsg, dialogDexpreloadBtnarea);
    }
    // Example: if dialog_cancel and dialog_confirm are found but dialog_content is not, id holds
    // R.id.dialog_content here. The three later ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout whose root is a LinearLayout, plus four TextViews, a LinearLayout and two
 * RelativeLayouts found beneath it. The static inflate methods create the view tree and delegate
 * to bind. Bind can also be called on a tree that already exists. A binding is produced only when
 * all seven IDs resolve; otherwise bind throws NullPointerException rather than returning null.
 */
package cn.rongcloud.rce.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.rongcloud.rce.meeting.R;

public final class RceDialogPopupPromptBinding implements ViewBinding {
  /**
   * This is the very object bind received, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView popupDialogButtonCancel;

  @NonNull
  public final TextView popupDialogButtonOk;

  @NonNull
  public final TextView popupDialogMessage;

  @NonNull
  public final LinearLayout popupDialogPromptButton;

  @NonNull
  public final TextView popupDialogTitle;

  @NonNull
  public final RelativeLayout rlPopupDialogPromptMessage;

  @NonNull
  public final RelativeLayout rlPopupDialogTitle;

  /**
   * Only bind calls this, after every lookup has succeeded, which is why each parameter can be
   * non-null without checks here.
   */
  private RceDialogPopupPromptBinding(@NonNull LinearLayout rootView,
      @NonNull TextView popupDialogButtonCancel, @NonNull TextView popupDialogButtonOk,
      @NonNull TextView popupDialogMessage, @NonNull LinearLayout popupDialogPromptButton,
      @NonNull TextView popupDialogTitle, @NonNull RelativeLayout rlPopupDialogPromptMessage,
      @NonNull RelativeLayout rlPopupDialogTitle) {
    this.rootView = rootView;
    this.popupDialogButtonCancel = popupDialogButtonCancel;
    this.popupDialogButtonOk = popupDialogButtonOk;
    this.popupDialogMessage = popupDialogMessage;
    this.popupDialogPromptButton = popupDialogPromptButton;
    this.popupDialogTitle = popupDialogTitle;
    this.rlPopupDialogPromptMessage = rlPopupDialogPromptMessage;
    this.rlPopupDialogTitle = rlPopupDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form for callers without a container: the root is inflated with no parent and stays detached,
   * leaving the caller to add it.
   */
  @NonNull
  public static RceDialogPopupPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RceDialogPopupPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterwards keeps the returned View equal to the
    // layout root in both cases. Asked to attach, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.rce_dialog_popup_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceDialogPopupPromptBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // The two button TextViews are looked up first. If popup_dialog_button_cancel is missing,
      // the error names it even when later views are missing too.
      id = R.id.popup_dialog_button_cancel;
      TextView popupDialogButtonCancel = rootView.findViewById(id);
      if (popupDialogButtonCancel == null) {
        break missingId;
      }

      id = R.id.popup_dialog_button_ok;
      TextView popupDialogButtonOk = rootView.findViewById(id);
      if (popupDialogButtonOk == null) {
        break missingId;
      }

      id = R.id.popup_dialog_message;
      TextView popupDialogMessage = rootView.findViewById(id);
      if (popupDialogMessage == null) {
        break missingId;
      }

      id = R.id.popup_dialog_prompt_button;
      LinearLayout popupDialogPromptButton = rootView.findViewById(id);
      if (popupDialogPromptButton == null) {
        break missingId;
      }

      id = R.id.popup_dialog_title;
      TextView popupDialogTitle = rootView.findViewById(id);
      if (popupDialogTitle == null) {
        break missingId;
      }

      // The container views are required just like the text views. Removing either RelativeLayout
      // from the layout makes every bind fail at this point.
      id = R.id.rl_popup_dialog_prompt_message;
      RelativeLayout rlPopupDialogPromptMessage = rootView.findViewById(id);
      if (rlPopupDialogPromptMessage == null) {
        break missingId;
      }

      id = R.id.rl_popup_dialog_title;
      RelativeLayout rlPopupDialogTitle = rootView.findViewById(id);
      if (rlPopupDialogTitle == null) {
        break missingId;
      }

      return new RceDialogPopupPromptBinding((LinearLayout) rootView, popupDialogButtonCancel,
          popupDialogButtonOk, popupDialogMessage, popupDialogPromptButton, popupDialogTitle,
          rlPopupDialogPromptMessage, rlPopupDialogTitle);
    }
    // With rl_popup_dialog_title absent, the message ends in ":id/rl_popup_dialog_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

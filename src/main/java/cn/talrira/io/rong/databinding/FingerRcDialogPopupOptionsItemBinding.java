/*
 * Binds the layout from finger_rc_dialog_popup_options_item, a LinearLayout root with one
 * TextView, so the caller holds the text view as a field instead of searching for it. The inflate
 * overloads create the view tree and hand it to bind, which does the single lookup and either
 * builds the binding or fails naming the id.
 */
package cn.talrira.io.rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.io.rong.R;

public final class FingerRcDialogPopupOptionsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rcDialogPopupItemName;

  private FingerRcDialogPopupOptionsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rcDialogPopupItemName) {
    this.rootView = rootView;
    this.rcDialogPopupItemName = rcDialogPopupItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerRcDialogPopupOptionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerRcDialogPopupOptionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent but attachToParent false, the root gets layout params for that parent
    // yet stays detached until the caller adds it.
    View root = inflater.inflate(R.layout.finger_rc_dialog_popup_options_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerRcDialogPopupOptionsItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.rc_dialog_popup_item_name;
      TextView rcDialogPopupItemName = rootView.findViewById(id);
      // A null here means the id is absent from this tree, so control leaves the labeled block for
      // the error path with id still set to it.
      if (rcDialogPopupItemName == null) {
        break missingId;
      }

      return new FingerRcDialogPopupOptionsItemBinding((LinearLayout) rootView,
          rcDialogPopupItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

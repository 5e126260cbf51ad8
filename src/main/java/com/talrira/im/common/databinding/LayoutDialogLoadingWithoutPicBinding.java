/*
 * Gives a typed reference to the layout_dialog_loading_without_pic layout, whose only required
 * child is the show_message TextView under a LinearLayout root. inflate inflates the layout and
 * calls bind, which throws right away if that view is absent.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;

public final class LayoutDialogLoadingWithoutPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView showMessage;

  private LayoutDialogLoadingWithoutPicBinding(@NonNull LinearLayout rootView,
      @NonNull TextView showMessage) {
    this.rootView = rootView;
    this.showMessage = showMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogLoadingWithoutPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogLoadingWithoutPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_loading_without_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogLoadingWithoutPicBinding bind(@NonNull View rootView) {
    // With one required view no labeled block is needed: the lookup is checked and the exception
    // thrown in place.
    int id = R.id.show_message;
    TextView showMessage = rootView.findViewById(id);
    if (showMessage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast comes after the lookup, so a root that contains show_message but is not a
    // LinearLayout still fails, with ClassCastException.
    return new LayoutDialogLoadingWithoutPicBinding((LinearLayout) rootView, showMessage);
  }
}

/*
 * Binds the choose dialog layout, a LinearLayout root holding a cancel button and a list view, to
 * typed fields. inflate creates the tree and hands it to bind. bind checks both IDs in order and
 * fails with the resource name of the first one missing.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

public final class ChooseDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button glChooseCancel;

  @NonNull
  public final ListView listview;

  private ChooseDialogBinding(@NonNull LinearLayout rootView, @NonNull Button glChooseCancel,
      @NonNull ListView listview) {
    this.rootView = rootView;
    this.glChooseCancel = glChooseCancel;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the result is the layout's own root rather than the
    // parent. attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.choose_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gl_choose_cancel;
      Button glChooseCancel = rootView.findViewById(id);
      if (glChooseCancel == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      return new ChooseDialogBinding((LinearLayout) rootView, glChooseCancel, listview);
    }
    // getResourceName turns the saved numeric ID into the package:type/entry form used in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

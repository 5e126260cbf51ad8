/*
 * Holds typed references to the four child views of the dialog_forward_preview layout and to its
 * LinearLayout root. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or pass an already inflated view straight to bind. bind resolves every
 * view once and the constructor stores them, so later access needs no further lookups.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class DialogForwardPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextComment;

  @NonNull
  public final FrameLayout fragmentItemContainer;

  @NonNull
  public final RecyclerView linearLayoutUsers;

  @NonNull
  public final TextView textView;

  private DialogForwardPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextComment, @NonNull FrameLayout fragmentItemContainer,
      @NonNull RecyclerView linearLayoutUsers, @NonNull TextView textView) {
    this.rootView = rootView;
    this.editTextComment = editTextComment;
    this.fragmentItemContainer = fragmentItemContainer;
    this.linearLayoutUsers = linearLayoutUsers;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForwardPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForwardPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from parent, while attaching is left to the step below.
    View root = inflater.inflate(R.layout.dialog_forward_preview, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForwardPreviewBinding bind(@NonNull View rootView) {
    // Looks up each view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.editTextComment;
      EditText editTextComment = rootView.findViewById(id);
      if (editTextComment == null) {
        break missingId;
      }

      id = R.id.fragment_item_container;
      FrameLayout fragmentItemContainer = rootView.findViewById(id);
      if (fragmentItemContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_users;
      RecyclerView linearLayoutUsers = rootView.findViewById(id);
      if (linearLayoutUsers == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast holds only when the layout root is a LinearLayout; any other root type makes it
      // throw ClassCastException.
      return new DialogForwardPreviewBinding((LinearLayout) rootView, editTextComment,
          fragmentItemContainer, linearLayoutUsers, textView);
    }
    // Reached only through a break: id still holds the ID of the lookup that returned null, and
    // getResourceName turns it into a readable package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the actionbar_discard_button layout, a FrameLayout root holding one TextView found by id.
 * inflate builds the view tree and hands it to bind, which looks the child up and throws if it is
 * absent, so a built binding holds only non-null views. The root is exposed twice: through getRoot
 * and through actionbarDiscard.
 */
package com.talrira.feature.plugins.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.plugins.R;

public final class ActionbarDiscardButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind casts the root rather than searching for it.
   */
  @NonNull
  public final FrameLayout actionbarDiscard;

  @NonNull
  public final TextView actionbarDiscardTextview;

  private ActionbarDiscardButtonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout actionbarDiscard, @NonNull TextView actionbarDiscardTextview) {
    this.rootView = rootView;
    this.actionbarDiscard = actionbarDiscard;
    this.actionbarDiscardTextview = actionbarDiscardTextview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarDiscardButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarDiscardButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.actionbar_discard_button, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarDiscardButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break out of this block skips the return and reaches the throw below, with id still
    // holding the lookup that failed.
    missingId: {
      FrameLayout actionbarDiscard = (FrameLayout) rootView;

      id = R.id.actionbar_discard_textview;
      // The generic findViewById searches the root and its descendants, so a view with this id but
      // another type fails with a ClassCastException.
      TextView actionbarDiscardTextview = rootView.findViewById(id);
      if (actionbarDiscardTextview == null) {
        break missingId;
      }

      return new ActionbarDiscardButtonBinding((FrameLayout) rootView, actionbarDiscard,
          actionbarDiscardTextview);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

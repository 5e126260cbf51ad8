/*
 * Gives typed access to the views of the PIN lock layout: the PIN entry view, a message text and a
 * top hint. It follows the same inflate-then-bind path as the other lock bindings. bind looks the
 * three views up in order and throws as soon as one is missing, and it casts the root to a
 * LinearLayout.
 */
package com.talrira.feature.newlock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.goodiebag.pinview.Pinview;
import com.talrira.feature.newlock.R;

/**
 * A view binding for the {@code lock_pin_fragment.xml} layout file. It provides direct access
 * to the views that have an ID within that layout.
 */
public final class LockPinFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Pinview pinview;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView topHint;

  /**
   * Called only by bind, once all three views are found, so no field is ever null.
   */
  private LockPinFragmentBinding(@NonNull LinearLayout rootView, @NonNull Pinview pinview,
      @NonNull TextView textViewMessage, @NonNull TextView topHint) {
    this.rootView = rootView;
    this.pinview = pinview;
    this.textViewMessage = textViewMessage;
    this.topHint = topHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockPinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockPinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching is done by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.lock_pin_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View}; a missing required subview throws a
   * {@link java.lang.NullPointerException} naming its resource.
   */
  @NonNull
  public static LockPinFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id of the latest lookup, so the throw names the first view that is absent.
    int id;
    // Each break skips the constructor and jumps to the throw below the block.
    missingId: {
      id = R.id.pinview;
      Pinview pinview = rootView.findViewById(id);
      if (pinview == null) {
        break missingId;
      }

      id = R.id.text_view_message;
      TextView textViewMessage = rootView.findViewById(id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.top_hint;
      TextView topHint = rootView.findViewById(id);
      if (topHint == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LockPinFragmentBinding((LinearLayout) rootView, pinview, textViewMessage, topHint);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

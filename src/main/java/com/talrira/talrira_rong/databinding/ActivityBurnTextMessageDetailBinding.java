/*
 * Holds typed references to the views of the activity_burn_text_message_detail layout: an image
 * view and message and timer text views under a LinearLayout root. inflate builds the tree and
 * bind resolves the three ids in a fixed order. bind either returns a holder in which every field
 * is set, or throws naming the first id that has no matching view.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class ActivityBurnTextMessageDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewTimer;

  private ActivityBurnTextMessageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView5, @NonNull TextView textViewMessage,
      @NonNull TextView textViewTimer) {
    this.rootView = rootView;
    this.imageView5 = imageView5;
    this.textViewMessage = textViewMessage;
    this.textViewTimer = textViewTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBurnTextMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBurnTextMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached here; the parent is passed only so the root gets matching layout
    // params.
    View root = inflater.inflate(R.layout.activity_burn_text_message_detail, parent, false);
    if (attachToParent) {
      // Callers must give a non-null parent whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBurnTextMessageDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run imageView5, textViewMessage, textViewTimer, and the first null ends the chain,
      // so later ids are never checked.
      id = R.id.imageView5;
      ImageView imageView5 = rootView.findViewById(id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = rootView.findViewById(id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.textViewTimer;
      TextView textViewTimer = rootView.findViewById(id);
      if (textViewTimer == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout at the top of the layout; any other root type throws
      // ClassCastException.
      return new ActivityBurnTextMessageDetailBinding((LinearLayout) rootView, imageView5,
          textViewMessage, textViewTimer);
    }
    // When, for example, textViewMessage and textViewTimer are both absent, id still equals
    // R.id.textViewMessage, so only that id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

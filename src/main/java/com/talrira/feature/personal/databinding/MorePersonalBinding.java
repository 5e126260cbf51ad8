/*
 * Binds the more_personal layout, keeping its head image, its name and position text views, and
 * the root itself under a second name. inflate builds the tree without attaching it, optionally
 * adds it to the parent, then hands it to bind. bind looks up each required child in a fixed order
 * and throws, naming the first missing ID, if any lookup fails.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class MorePersonalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageHead;

  @NonNull
  public final TextView name;

  /**
   * Refers to the same view as rootView, so the root is reachable both here and through getRoot.
   */
  @NonNull
  public final LinearLayout personal;

  @NonNull
  public final TextView position;

  private MorePersonalBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageHead,
      @NonNull TextView name, @NonNull LinearLayout personal, @NonNull TextView position) {
    this.rootView = rootView;
    this.imageHead = imageHead;
    this.name = name;
    this.personal = personal;
    this.position = position;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MorePersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MorePersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching waits for the flag below.
    View root = inflater.inflate(R.layout.more_personal, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MorePersonalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image_head, then name, then position. id keeps the one just tried, so if
    // image_head and name resolve but position does not, the message names R.id.position.
    missingId: {
      id = R.id.image_head;
      ImageView imageHead = rootView.findViewById(id);
      if (imageHead == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // No lookup happens here: the root stands in as personal, so this step cannot fail and
      // leaves id unchanged.
      LinearLayout personal = (LinearLayout) rootView;

      id = R.id.position;
      TextView position = rootView.findViewById(id);
      if (position == null) {
        break missingId;
      }

      return new MorePersonalBinding((LinearLayout) rootView, imageHead, name, personal, position);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

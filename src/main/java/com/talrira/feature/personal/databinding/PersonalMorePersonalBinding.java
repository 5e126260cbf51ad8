/*
 * Binds the personal_more_personal layout, keeping its head image, its name and position text
 * views, and the root under a second name. It matches MorePersonalBinding in fields and lookup
 * order but inflates a different layout. inflate builds the tree, optionally attaches it and hands
 * it to bind; bind resolves the three children in order and throws naming the first missing ID.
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

public final class PersonalMorePersonalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageHead;

  @NonNull
  public final TextView name;

  /**
   * The same view as rootView, assigned in bind without a lookup.
   */
  @NonNull
  public final LinearLayout personal;

  @NonNull
  public final TextView position;

  private PersonalMorePersonalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageHead, @NonNull TextView name, @NonNull LinearLayout personal,
      @NonNull TextView position) {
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
  public static PersonalMorePersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalMorePersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the view passed to bind is the layout root; parent only shapes
    // layout parameters.
    View root = inflater.inflate(R.layout.personal_more_personal, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalMorePersonalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go image_head, name, position. id holds the one just tried: if image_head is
    // missing, the exception names R.id.image_head and later IDs are never checked.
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

      // Uses the root directly as personal, so this step neither searches nor changes id.
      LinearLayout personal = (LinearLayout) rootView;

      id = R.id.position;
      TextView position = rootView.findViewById(id);
      if (position == null) {
        break missingId;
      }

      // Throws ClassCastException for a root that is not a LinearLayout.
      return new PersonalMorePersonalBinding((LinearLayout) rootView, imageHead, name, personal,
          position);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

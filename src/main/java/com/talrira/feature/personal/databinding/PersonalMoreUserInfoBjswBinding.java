/*
 * Binds the personal_more_user_info_bjsw layout, holding its imageHead2 image view, its name2 text
 * view and the LinearLayout root. inflate builds the tree, optionally attaches it to the parent,
 * and passes it to bind. bind resolves image_head2 then name2 and throws, naming the first missing
 * ID, if either is absent.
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

public final class PersonalMoreUserInfoBjswBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageHead2;

  @NonNull
  public final TextView name2;

  private PersonalMoreUserInfoBjswBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageHead2, @NonNull TextView name2) {
    this.rootView = rootView;
    this.imageHead2 = imageHead2;
    this.name2 = name2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalMoreUserInfoBjswBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalMoreUserInfoBjswBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the layout root; the parent only contributes layout
    // parameters.
    View root = inflater.inflate(R.layout.personal_more_user_info_bjsw, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalMoreUserInfoBjswBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so if image_head2 resolves but name2 does not, the exception
    // names R.id.name2.
    missingId: {
      id = R.id.image_head2;
      ImageView imageHead2 = rootView.findViewById(id);
      if (imageHead2 == null) {
        break missingId;
      }

      id = R.id.name2;
      TextView name2 = rootView.findViewById(id);
      if (name2 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new PersonalMoreUserInfoBjswBinding((LinearLayout) rootView, imageHead2, name2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

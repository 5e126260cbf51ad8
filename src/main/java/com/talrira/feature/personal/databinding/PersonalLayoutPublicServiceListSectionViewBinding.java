/*
 * Binds the personal_layout_public_service_list_section_view layout, holding its single
 * section_name text view and the LinearLayout root. inflate builds the tree, optionally attaches
 * it to the parent, and passes it to bind. bind resolves the one child and throws naming
 * R.id.section_name if it is absent.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class PersonalLayoutPublicServiceListSectionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionName;

  private PersonalLayoutPublicServiceListSectionViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sectionName) {
    this.rootView = rootView;
    this.sectionName = sectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalLayoutPublicServiceListSectionViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalLayoutPublicServiceListSectionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root; parent only provides layout
    // parameters.
    View root = inflater.inflate(R.layout.personal_layout_public_service_list_section_view, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalLayoutPublicServiceListSectionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, the only ID the failure path can report is R.id.section_name.
      id = R.id.section_name;
      TextView sectionName = rootView.findViewById(id);
      if (sectionName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new PersonalLayoutPublicServiceListSectionViewBinding((LinearLayout) rootView,
          sectionName);
    }
    // Converts the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the three TextViews, one CheckBox and one LinearLayout container of the
 * activity_login_detail layout as typed fields over a LinearLayout root. inflate builds the tree,
 * optionally adds it to a parent and then delegates to bind, which can also be used on its own for
 * an already inflated tree. bind checks date, disable_swich, fingerprint_swich_layout, name and
 * place in that order. It throws a NullPointerException naming the first missing one, so each
 * field of a constructed binding is non-null.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityLoginDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final CheckBox disableSwich;

  /**
   * Uses the fingerprint_swich_layout id, the same id that ActivityFingerprintBinding resolves;
   * each lookup is scoped to its own root view.
   */
  @NonNull
  public final LinearLayout fingerprintSwichLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView place;

  private ActivityLoginDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull CheckBox disableSwich, @NonNull LinearLayout fingerprintSwichLayout,
      @NonNull TextView name, @NonNull TextView place) {
    this.rootView = rootView;
    this.date = date;
    this.disableSwich = disableSwich;
    this.fingerprintSwichLayout = fingerprintSwichLayout;
    this.name = name;
    this.place = place;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.disable_swich;
      CheckBox disableSwich = rootView.findViewById(id);
      if (disableSwich == null) {
        break missingId;
      }

      id = R.id.fingerprint_swich_layout;
      LinearLayout fingerprintSwichLayout = rootView.findViewById(id);
      if (fingerprintSwichLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.place;
      // Example: a layout with every id except place gets through four lookups, then leaves the
      // block with id equal to R.id.place, and the exception message carries that id's resource
      // name.
      TextView place = rootView.findViewById(id);
      if (place == null) {
        break missingId;
      }

      return new ActivityLoginDetailBinding((LinearLayout) rootView, date, disableSwich,
          fingerprintSwichLayout, name, place);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds three views of layout activity_enterprise_configuration (an EditTextField, a TextView and
 * a RecyclerView) to final fields. inflate inflates the layout and hands the root to bind. bind
 * searches for code, no_data and recyclerview in that order and throws NullPointerException for
 * the first absent one. Otherwise it casts the root to LinearLayout and builds the instance.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;
import com.optimus.edittextfield.EditTextField;

public final class ActivityEnterpriseConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextField code;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivityEnterpriseConfigurationBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextField code, @NonNull TextView noData, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.code = code;
    this.noData = noData;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterpriseConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterpriseConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. parent, if given, only
    // supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.activity_enterprise_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterpriseConfigurationBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // If code is found but no_data is not, id is left as R.id.no_data and recyclerview is not
    // searched for.
    missingId: {
      id = R.id.code;
      EditTextField code = rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.no_data;
      TextView noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // Every lookup has returned non-null at this point. The root must also be a LinearLayout, or
      // this cast throws ClassCastException.
      return new ActivityEnterpriseConfigurationBinding((LinearLayout) rootView, code, noData,
          recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_login_log layout, a LinearLayout root holding one RecyclerView that is
 * exposed as loginLogList. inflate builds the tree and passes it to bind. bind looks the list up
 * by id and either returns a binding with a non-null list or throws a NullPointerException naming
 * the missing id.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityLoginLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the root by id, not by position, so bind does not depend on how deeply the list is
   * nested.
   */
  @NonNull
  public final RecyclerView loginLogList;

  private ActivityLoginLogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView loginLogList) {
    this.rootView = rootView;
    this.loginLogList = loginLogList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, which
    // bind needs to cast to LinearLayout.
    View root = inflater.inflate(R.layout.activity_login_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginLogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.login_log_list;
      RecyclerView loginLogList = rootView.findViewById(id);
      if (loginLogList == null) {
        break missingId;
      }

      return new ActivityLoginLogBinding((LinearLayout) rootView, loginLogList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

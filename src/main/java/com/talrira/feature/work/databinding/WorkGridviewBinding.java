/*
 * Binds the work_gridview layout to typed final fields. Its LinearLayout root holds a header text
 * view, a view with ID work_app_group_space and a DragGridView. It repeats the two IDs of
 * WorkApplistHeaderBinding and adds the grid. inflate builds the hierarchy, and bind checks the
 * three children in order and throws on the first missing one.
 */
package com.talrira.feature.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrira.feature.work.GridView.DragGridView;
import com.talrira.feature.work.R;

public final class WorkGridviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final View workAppGroupSpace;

  /**
   * Typed as DragGridView, so the view found under work_app_manager_list must be that class or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DragGridView workAppManagerList;

  private WorkGridviewBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
      @NonNull View workAppGroupSpace, @NonNull DragGridView workAppManagerList) {
    this.rootView = rootView;
    this.header = header;
    this.workAppGroupSpace = workAppGroupSpace;
    this.workAppManagerList = workAppManagerList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation. A true attachToParent then adds the root to parent,
    // which must be non-null.
    View root = inflater.inflate(R.layout.work_gridview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return WorkGridviewBinding.bind(root);
  }

  @NonNull
  public static WorkGridviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // After a break, id holds whichever of header, work_app_group_space or work_app_manager_list
    // was looked up last.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.work_app_group_space;
      View workAppGroupSpace = ViewBindings.findChildViewById(rootView, id);
      if (workAppGroupSpace == null) {
        break missingId;
      }

      id = R.id.work_app_manager_list;
      DragGridView workAppManagerList = ViewBindings.findChildViewById(rootView, id);
      if (workAppManagerList == null) {
        break missingId;
      }

      // Reached only when all three views were found, and the root cast needs a LinearLayout.
      return new WorkGridviewBinding((LinearLayout) rootView, header, workAppGroupSpace,
          workAppManagerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

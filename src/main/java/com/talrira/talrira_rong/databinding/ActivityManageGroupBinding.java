/*
 * Binds the activity_manage_group layout. bind finds two LinearLayouts and a CheckBox by id under
 * a LinearLayout root and passes them to the private constructor, so an instance exists only when
 * all three are present. The inflate overloads inflate the layout without attaching it, add it to
 * parent when asked, and then call bind.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class ActivityManageGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutMasterChange;

  @NonNull
  public final LinearLayout llGroupLordManageOnly;

  @NonNull
  public final CheckBox swGroupLordManageOnly;

  /**
   * Private; the only caller is bind, after every view has passed its null check.
   */
  private ActivityManageGroupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutMasterChange, @NonNull LinearLayout llGroupLordManageOnly,
      @NonNull CheckBox swGroupLordManageOnly) {
    this.rootView = rootView;
    this.layoutMasterChange = layoutMasterChange;
    this.llGroupLordManageOnly = llGroupLordManageOnly;
    this.swGroupLordManageOnly = swGroupLordManageOnly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind requires; a true value
    // would return parent instead.
    View root = inflater.inflate(R.layout.activity_manage_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageGroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.layoutMasterChange;
      LinearLayout layoutMasterChange = rootView.findViewById(id);
      if (layoutMasterChange == null) {
        break missingId;
      }

      id = R.id.ll_group_lord_manage_only;
      LinearLayout llGroupLordManageOnly = rootView.findViewById(id);
      if (llGroupLordManageOnly == null) {
        break missingId;
      }

      id = R.id.sw_group_lord_manage_only;
      // A view with this id that is not a CheckBox or a subclass of it throws ClassCastException
      // here.
      CheckBox swGroupLordManageOnly = rootView.findViewById(id);
      if (swGroupLordManageOnly == null) {
        break missingId;
      }

      return new ActivityManageGroupBinding((LinearLayout) rootView, layoutMasterChange,
          llGroupLordManageOnly, swGroupLordManageOnly);
    }
    // Runs only after a break; getResourceName turns the int id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

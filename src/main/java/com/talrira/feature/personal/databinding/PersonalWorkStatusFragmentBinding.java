/*
 * Gives typed access to the views of the work status fragment layout: a ConstraintLayout root, an
 * icon, a text view and several LinearLayout entries. inflate creates the layout and hands the
 * root to bind, which looks up nine child views by ID in a fixed order and stops at the first
 * missing one, throwing an exception with its resource name. The root is not looked up; it is
 * exposed both through getRoot and as the personalworkstatus field, so those two always return the
 * same view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class PersonalWorkStatusFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout personalLinearlayout3;

  @NonNull
  public final LinearLayout personalWorkStatusChuchai;

  @NonNull
  public final LinearLayout personalWorkStatusGongzuo;

  @NonNull
  public final ImageView personalWorkStatusIcon;

  @NonNull
  public final LinearLayout personalWorkStatusManglu;

  @NonNull
  public final LinearLayout personalWorkStatusShengbing;

  @NonNull
  public final TextView personalWorkStatusText;

  @NonNull
  public final LinearLayout personalWorkStatusWaichu;

  @NonNull
  public final LinearLayout personalWorkStatusXiujia;

  @NonNull
  public final ConstraintLayout personalworkstatus;

  /**
   * Private, so instances come only from bind, which supplies every argument non-null once all
   * lookups succeed.
   */
  private PersonalWorkStatusFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout personalLinearlayout3,
      @NonNull LinearLayout personalWorkStatusChuchai,
      @NonNull LinearLayout personalWorkStatusGongzuo, @NonNull ImageView personalWorkStatusIcon,
      @NonNull LinearLayout personalWorkStatusManglu,
      @NonNull LinearLayout personalWorkStatusShengbing, @NonNull TextView personalWorkStatusText,
      @NonNull LinearLayout personalWorkStatusWaichu,
      @NonNull LinearLayout personalWorkStatusXiujia,
      @NonNull ConstraintLayout personalworkstatus) {
    this.rootView = rootView;
    this.personalLinearlayout3 = personalLinearlayout3;
    this.personalWorkStatusChuchai = personalWorkStatusChuchai;
    this.personalWorkStatusGongzuo = personalWorkStatusGongzuo;
    this.personalWorkStatusIcon = personalWorkStatusIcon;
    this.personalWorkStatusManglu = personalWorkStatusManglu;
    this.personalWorkStatusShengbing = personalWorkStatusShengbing;
    this.personalWorkStatusText = personalWorkStatusText;
    this.personalWorkStatusWaichu = personalWorkStatusWaichu;
    this.personalWorkStatusXiujia = personalWorkStatusXiujia;
    this.personalworkstatus = personalworkstatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalWorkStatusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach, so the caller must place the root in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalWorkStatusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false for the inflater even when attachToParent is true; parent only shapes the
    // root's layout params, and the addView below throws NullPointerException if parent is null
    // while attachToParent is true.
    View root = inflater.inflate(R.layout.personal_work_status_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalWorkStatusFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the listed order and id is overwritten before each; if both the icon and the
    // text view were absent, the icon's ID would be reported, because its lookup comes first and
    // the break skips the rest.
    missingId: {
      id = R.id.personal_linearlayout3;
      // findViewById searches the root and every descendant, so each ID only needs to exist
      // somewhere under the root.
      LinearLayout personalLinearlayout3 = rootView.findViewById(id);
      if (personalLinearlayout3 == null) {
        break missingId;
      }

      id = R.id.personal_work_status_chuchai;
      LinearLayout personalWorkStatusChuchai = rootView.findViewById(id);
      if (personalWorkStatusChuchai == null) {
        break missingId;
      }

      id = R.id.personal_work_status_gongzuo;
      LinearLayout personalWorkStatusGongzuo = rootView.findViewById(id);
      if (personalWorkStatusGongzuo == null) {
        break missingId;
      }

      id = R.id.personal_work_status_icon;
      ImageView personalWorkStatusIcon = rootView.findViewById(id);
      if (personalWorkStatusIcon == null) {
        break missingId;
      }

      id = R.id.personal_work_status_manglu;
      LinearLayout personalWorkStatusManglu = rootView.findViewById(id);
      if (personalWorkStatusManglu == null) {
        break missingId;
      }

      id = R.id.personal_work_status_shengbing;
      LinearLayout personalWorkStatusShengbing = rootView.findViewById(id);
      if (personalWorkStatusShengbing == null) {
        break missingId;
      }

      id = R.id.personal_work_status_text;
      TextView personalWorkStatusText = rootView.findViewById(id);
      if (personalWorkStatusText == null) {
        break missingId;
      }

      id = R.id.personal_work_status_waichu;
      LinearLayout personalWorkStatusWaichu = rootView.findViewById(id);
      if (personalWorkStatusWaichu == null) {
        break missingId;
      }

      id = R.id.personal_work_status_xiujia;
      LinearLayout personalWorkStatusXiujia = rootView.findViewById(id);
      if (personalWorkStatusXiujia == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a ConstraintLayout throws ClassCastException here
      // even after all nine lookups passed.
      ConstraintLayout personalworkstatus = (ConstraintLayout) rootView;

      // The same root is passed twice, once as rootView and once as personalworkstatus.
      return new PersonalWorkStatusFragmentBinding((ConstraintLayout) rootView,
          personalLinearlayout3, personalWorkStatusChuchai, personalWorkStatusGongzuo,
          personalWorkStatusIcon, personalWorkStatusManglu, personalWorkStatusShengbing,
          personalWorkStatusText, personalWorkStatusWaichu, personalWorkStatusXiujia,
          personalworkstatus);
    }
    // Reached only through a break, when id holds the ID of the first lookup that returned null;
    // the name is then put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the activity_choose_contact layout, whose root is a LinearLayout holding a
 * bottom selection row, a confirm button and a list, with no watermark include. inflate creates
 * the view unattached, adds it to the parent when asked, and returns bind's result. bind resolves
 * the five ids in order and throws NullPointerException naming the first one not found, so a
 * returned binding has no null field.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;
import com.talrira.im.view.BottomSelectedWidget;

public final class ActivityChooseContactBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so a layout with any other root type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomChooseGroupLl;

  @NonNull
  public final TextView bottomChooseGroupTv;

  /**
   * The bottomSelectedWidget id must resolve to a BottomSelectedWidget, since the lookup result is
   * assigned to that type.
   */
  @NonNull
  public final BottomSelectedWidget bottomSelectedWidget;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivityChooseContactBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomChooseGroupLl, @NonNull TextView bottomChooseGroupTv,
      @NonNull BottomSelectedWidget bottomSelectedWidget, @NonNull Button btnConfirm,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.bottomChooseGroupLl = bottomChooseGroupLl;
    this.bottomChooseGroupTv = bottomChooseGroupTv;
    this.bottomSelectedWidget = bottomSelectedWidget;
    this.btnConfirm = btnConfirm;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done afterwards by addView, never by the inflater, so bind always receives the
    // layout root; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_choose_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every failed lookup breaks out to the shared error path below, with id still set to the view
    // that was not found.
    missingId: {
      id = R.id.bottom_choose_group_ll;
      LinearLayout bottomChooseGroupLl = rootView.findViewById(id);
      if (bottomChooseGroupLl == null) {
        break missingId;
      }

      id = R.id.bottom_choose_group_tv;
      TextView bottomChooseGroupTv = rootView.findViewById(id);
      if (bottomChooseGroupTv == null) {
        break missingId;
      }

      id = R.id.bottomSelectedWidget;
      BottomSelectedWidget bottomSelectedWidget = rootView.findViewById(id);
      if (bottomSelectedWidget == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // Reached only after all five lookups return views.
      return new ActivityChooseContactBinding((LinearLayout) rootView, bottomChooseGroupLl,
          bottomChooseGroupTv, bottomSelectedWidget, btnConfirm, recyclerview);
    }
    // The id is turned into its resource name, such as one ending in "id/btnConfirm", so the
    // exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

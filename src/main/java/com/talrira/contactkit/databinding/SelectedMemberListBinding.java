/*
 * Binds the selected_member_list layout: a LinearLayout root holding a Button, a nested
 * LinearLayout and a RecyclerView. inflate creates the view and passes it to bind, which looks up
 * the three children by ID in a fixed order. If any child is missing, bind throws with that
 * child's resource name, so a returned binding never has a null field.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talrira.contactkit.R;

public final class SelectedMemberListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOK;

  @NonNull
  public final LinearLayout ll1;

  /**
   * The RecyclerView from the layout; this binding only exposes it and sets no adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView mRvSelectedMember;

  private SelectedMemberListBinding(@NonNull LinearLayout rootView, @NonNull Button btnOK,
      @NonNull LinearLayout ll1, @NonNull RecyclerView mRvSelectedMember) {
    this.rootView = rootView;
    this.btnOK = btnOK;
    this.ll1 = ll1;
    this.mRvSelectedMember = mRvSelectedMember;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the returned view is the layout root, then adds it to
   * parent when asked; the parent only supplies layout params during inflation.
   */
  @NonNull
  public static SelectedMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.selected_member_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedMemberListBinding bind(@NonNull View rootView) {
    // The ID of the latest lookup, read by the failure path to name the missing view.
    int id;
    missingId: {
      id = R.id.btnOK;
      Button btnOK = rootView.findViewById(id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = rootView.findViewById(id);
      if (ll1 == null) {
        break missingId;
      }

      // Looked up last, so a layout that lacks both btnOK and this view reports only btnOK.
      id = R.id.mRvSelectedMember;
      RecyclerView mRvSelectedMember = rootView.findViewById(id);
      if (mRvSelectedMember == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found.
      return new SelectedMemberListBinding((LinearLayout) rootView, btnOK, ll1, mRvSelectedMember);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the share popup layout to typed fields. inflate builds the view tree from
 * R.layout.share_popwin_layout and hands its root to bind, which looks up twelve child views by ID
 * and keeps them with the root. The fields are final and set once in the private constructor, so
 * an instance exists only when every required view was found. bind fails with a
 * NullPointerException naming the first absent ID, and getRoot returns the same LinearLayout that
 * was passed to bind.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;

public final class SharePopwinLayoutBinding implements ViewBinding {

  /**
   * Top view of the layout. bind casts the passed root to LinearLayout, so a root of any other
   * type fails there with ClassCastException.
   */
  private final LinearLayout rootView;

  public final Button btnAction1;

  public final Button btnAction2;

  public final Button btnAction3;

  public final Button btnAction4;

  public final Button btnAction5;

  public final Button btnAction6;

  public final Button btnAction7;

  public final Button btnAction8;

  public final Button chooseNothing;

  public final LinearLayout listContainer;

  public final LinearLayout listContainer2;

  public final GridView shareGridview;

  private SharePopwinLayoutBinding(LinearLayout rootView, Button btnAction1, Button btnAction2,
      Button btnAction3, Button btnAction4, Button btnAction5, Button btnAction6, Button btnAction7,
      Button btnAction8, Button chooseNothing, LinearLayout listContainer,
      LinearLayout listContainer2, GridView shareGridview) {
    this.rootView = rootView;
    this.btnAction1 = btnAction1;
    this.btnAction2 = btnAction2;
    this.btnAction3 = btnAction3;
    this.btnAction4 = btnAction4;
    this.btnAction5 = btnAction5;
    this.btnAction6 = btnAction6;
    this.btnAction7 = btnAction7;
    this.btnAction8 = btnAction8;
    this.chooseNothing = chooseNothing;
    this.listContainer = listContainer;
    this.listContainer2 = listContainer2;
    this.shareGridview = shareGridview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharePopwinLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; callers add getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharePopwinLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params here and
    // the addView below does the attaching. A true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.share_popwin_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharePopwinLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step writes id before its lookup, so a break leaves id holding the first ID not found.
    // For example, if btn_action3 is absent, the two earlier buttons were found and id is
    // R.id.btn_action3 when the block exits.
    missingId: {
      id = R.id.btn_action1;
      Button btnAction1 = rootView.findViewById(id);
      if (btnAction1 == null) {
        break missingId;
      }

      id = R.id.btn_action2;
      Button btnAction2 = rootView.findViewById(id);
      if (btnAction2 == null) {
        break missingId;
      }

      id = R.id.btn_action3;
      Button btnAction3 = rootView.findViewById(id);
      if (btnAction3 == null) {
        break missingId;
      }

      id = R.id.btn_action4;
      Button btnAction4 = rootView.findViewById(id);
      if (btnAction4 == null) {
        break missingId;
      }

      id = R.id.btn_action5;
      Button btnAction5 = rootView.findViewById(id);
      if (btnAction5 == null) {
        break missingId;
      }

      id = R.id.btn_action6;
      Button btnAction6 = rootView.findViewById(id);
      if (btnAction6 == null) {
        break missingId;
      }

      id = R.id.btn_action7;
      Button btnAction7 = rootView.findViewById(id);
      if (btnAction7 == null) {
        break missingId;
      }

      id = R.id.btn_action8;
      Button btnAction8 = rootView.findViewById(id);
      if (btnAction8 == null) {
        break missingId;
      }

      id = R.id.choose_nothing;
      Button chooseNothing = rootView.findViewById(id);
      if (chooseNothing == null) {
        break missingId;
      }

      id = R.id.listContainer;
      LinearLayout listContainer = rootView.findViewById(id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.listContainer2;
      LinearLayout listContainer2 = rootView.findViewById(id);
      if (listContainer2 == null) {
        break missingId;
      }

      id = R.id.share_gridview;
      GridView shareGridview = rootView.findViewById(id);
      if (shareGridview == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null.
      return new SharePopwinLayoutBinding((LinearLayout) rootView, btnAction1, btnAction2,
          btnAction3, btnAction4, btnAction5, btnAction6, btnAction7, btnAction8, chooseNothing,
          listContainer, listContainer2, shareGridview);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

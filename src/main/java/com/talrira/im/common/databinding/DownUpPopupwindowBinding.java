/*
 * Wraps the down_up_popupwindow layout: six action buttons numbered 0 to 5, a chooseNothing button
 * and a listContainer LinearLayout, all under a LinearLayout root. Both inflate overloads end in
 * bind. bind finds all eight children in a fixed order before building the object. The first
 * missing child stops the search and produces an exception naming it, so no partly filled instance
 * is ever returned.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;

public final class DownUpPopupwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAction0;

  @NonNull
  public final Button btnAction1;

  @NonNull
  public final Button btnAction2;

  @NonNull
  public final Button btnAction3;

  @NonNull
  public final Button btnAction4;

  @NonNull
  public final Button btnAction5;

  @NonNull
  public final Button chooseNothing;

  @NonNull
  public final LinearLayout listContainer;

  private DownUpPopupwindowBinding(@NonNull LinearLayout rootView, @NonNull Button btnAction0,
      @NonNull Button btnAction1, @NonNull Button btnAction2, @NonNull Button btnAction3,
      @NonNull Button btnAction4, @NonNull Button btnAction5, @NonNull Button chooseNothing,
      @NonNull LinearLayout listContainer) {
    this.rootView = rootView;
    this.btnAction0 = btnAction0;
    this.btnAction1 = btnAction1;
    this.btnAction2 = btnAction2;
    this.btnAction3 = btnAction3;
    this.btnAction4 = btnAction4;
    this.btnAction5 = btnAction5;
    this.chooseNothing = chooseNothing;
    this.listContainer = listContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is left detached and without layout params from a container.
   */
  @NonNull
  public static DownUpPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so parent only shapes layout params, then adds the root when attachToParent
   * is true. parent must be non-null in that case.
   */
  @NonNull
  public static DownUpPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.down_up_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order of lookups is btn_action0 through btn_action5, then choose_nothing, then listContainer.
   * For example, if btn_action3 is absent, buttons 0 to 2 are found but discarded, id stays at
   * btn_action3, and the later four ids are never searched.
   */
  @NonNull
  public static DownUpPopupwindowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_action0;
      Button btnAction0 = rootView.findViewById(id);
      if (btnAction0 == null) {
        break missingId;
      }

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

      // Reached only after all eight lookups succeed. The cast then throws ClassCastException if
      // the root is not a LinearLayout.
      return new DownUpPopupwindowBinding((LinearLayout) rootView, btnAction0, btnAction1,
          btnAction2, btnAction3, btnAction4, btnAction5, chooseNothing, listContainer);
    }
    // Turns the numeric id left by the failed lookup into its resource name for the message. This
    // call can itself throw if that id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the ui_uitableviewcellstyleutilsdefault layout: a
 * LinearLayout root and a CheckBox. inflate builds the view tree and hands it to bind. bind finds
 * the CheckBox by id and returns a binding, or throws with the name of the missing id.
 */
package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;

/**
 * A view binding for the {@link cn.talrira.feature.ui.R.layout#ui_uitableviewcellstyleutilsdefault
 * ui_uitableviewcellstyleutilsdefault.xml} layout file
 */
public final class UiUitableviewcellstyleutilsdefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox uiCheckboxSwitch;

  private UiUitableviewcellstyleutilsdefaultBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox uiCheckboxSwitch) {
    this.rootView = rootView;
    this.uiCheckboxSwitch = uiCheckboxSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiUitableviewcellstyleutilsdefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUitableviewcellstyleutilsdefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root afterwards, so the root still takes its
    // layout params from parent.
    View root = inflater.inflate(R.layout.ui_uitableviewcellstyleutilsdefault, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUitableviewcellstyleutilsdefaultBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block means the lookup failed; the code after it turns the id into a
    // resource name for the message.
    missingId: {
      id = R.id.ui_checkbox_switch;
      CheckBox uiCheckboxSwitch = rootView.findViewById(id);
      if (uiCheckboxSwitch == null) {
        break missingId;
      }

      // The cast expects the given view to be the layout's LinearLayout root.
      return new UiUitableviewcellstyleutilsdefaultBinding((LinearLayout) rootView, uiCheckboxSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

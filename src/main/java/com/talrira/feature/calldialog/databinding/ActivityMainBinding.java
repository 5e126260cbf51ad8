/*
 * View binding for the activity_main layout. inflate builds the view tree, and bind looks up the
 * three required child views by id and keeps them alongside the LinearLayout root. Callers obtain
 * an instance through inflate or bind, then read the public view fields.
 */
package com.talrira.feature.calldialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.calldialog.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView click;

  @NonNull
  public final EditText edittext;

  @NonNull
  public final TextView tvDesc;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull TextView click,
      @NonNull EditText edittext, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.click = click;
    this.edittext = edittext;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached to anything and gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root by hand afterwards; when attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id keeps the last id looked up, so after a break the error message names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this block, and the return inside it runs only when all
    // three views are found.
    missingId: {
      id = R.id.click;
      TextView click = rootView.findViewById(id);
      if (click == null) {
        break missingId;
      }

      id = R.id.edittext;
      EditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, click, edittext, tvDesc);
    }
    // Example: if edittext is absent, id still holds R.id.edittext, so the exception names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the work_include_searchbar layout, a LinearLayout root holding a TextView and an EditText
 * found by id. Both inflate methods funnel into bind, which checks the two ids in order and throws
 * an exception naming the first one that is missing.
 */
package com.talrira.feature.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrira.feature.work.R;

public final class WorkIncludeSearchbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView workAppSearchCancel;

  @NonNull
  public final EditText workCtlSearchResText;

  private WorkIncludeSearchbarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView workAppSearchCancel, @NonNull EditText workCtlSearchResText) {
    this.rootView = rootView;
    this.workAppSearchCancel = workAppSearchCancel;
    this.workCtlSearchResText = workCtlSearchResText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkIncludeSearchbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkIncludeSearchbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so the returned View is the LinearLayout root that bind casts.
    // Adding to the parent is done separately below, and that step throws if attachToParent is
    // true with a null parent.
    View root = inflater.inflate(R.layout.work_include_searchbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkIncludeSearchbarBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried. Breaking out skips the return, so the code after the block runs
    // only when a lookup came back null.
    missingId: {
      id = R.id.work_app_search_cancel;
      TextView workAppSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (workAppSearchCancel == null) {
        break missingId;
      }

      id = R.id.work_ctl_search_res_text;
      EditText workCtlSearchResText = ViewBindings.findChildViewById(rootView, id);
      if (workCtlSearchResText == null) {
        break missingId;
      }

      // The cast happens only after both lookups succeed. A root of another class fails with a
      // ClassCastException instead of the missing-view exception.
      return new WorkIncludeSearchbarBinding((LinearLayout) rootView, workAppSearchCancel,
          workCtlSearchResText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

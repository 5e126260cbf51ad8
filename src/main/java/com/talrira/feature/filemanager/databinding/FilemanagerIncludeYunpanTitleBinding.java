/*
 * Wraps the filemanager_include_yunpan_title layout, whose binding holds only the root
 * LinearLayout; bind makes no child lookups, so it only checks for null and casts.
 */
package com.talrira.feature.filemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.filemanager.R;

public final class FilemanagerIncludeYunpanTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FilemanagerIncludeYunpanTitleBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilemanagerIncludeYunpanTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilemanagerIncludeYunpanTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the value handed to bind is the inflated root itself; it is added
    // to parent by hand only when asked.
    View root = inflater.inflate(R.layout.filemanager_include_yunpan_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilemanagerIncludeYunpanTitleBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so without this check a null root would be stored and
    // getRoot would later return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FilemanagerIncludeYunpanTitleBinding((LinearLayout) rootView);
  }
}

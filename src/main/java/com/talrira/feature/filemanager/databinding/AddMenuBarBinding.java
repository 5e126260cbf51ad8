/*
 * Binds the add_menu_bar layout, a LinearLayout root with two required TextViews, tv_add_file and
 * tv_add_folder, to final fields. inflate builds the view without attaching it and hands it to
 * bind, which checks that both children exist before constructing the binding.
 */
package com.talrira.feature.filemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.filemanager.R;

public final class AddMenuBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddFile;

  @NonNull
  public final TextView tvAddFolder;

  private AddMenuBarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAddFile,
      @NonNull TextView tvAddFolder) {
    this.rootView = rootView;
    this.tvAddFile = tvAddFile;
    this.tvAddFolder = tvAddFolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMenuBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view; with attachToParent true the root is added by addView,
   * so parent must then be non-null.
   */
  @NonNull
  public static AddMenuBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_menu_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If tv_add_file is missing, the break happens with id still at tv_add_file, tv_add_folder is
   * not checked, and the exception names that resource. A root that is not a LinearLayout throws
   * ClassCastException at construction.
   */
  @NonNull
  public static AddMenuBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_add_file;
      TextView tvAddFile = rootView.findViewById(id);
      if (tvAddFile == null) {
        break missingId;
      }

      id = R.id.tv_add_folder;
      TextView tvAddFolder = rootView.findViewById(id);
      if (tvAddFolder == null) {
        break missingId;
      }

      return new AddMenuBarBinding((LinearLayout) rootView, tvAddFile, tvAddFolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

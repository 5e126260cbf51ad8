/*
 * Binds the activity_new_folder_create layout, a LinearLayout root holding one required EditText,
 * content. inflate builds the tree without attaching it and passes it to bind, which checks that
 * the EditText exists before constructing the binding.
 */
package com.talrira.feature.filemanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.filemanager.R;

public final class ActivityNewFolderCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText content;

  private ActivityNewFolderCreateBinding(@NonNull LinearLayout rootView,
      @NonNull EditText content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFolderCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the root is added with addView afterwards, so a null parent then
   * throws NullPointerException.
   */
  @NonNull
  public static ActivityNewFolderCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_folder_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup, id can only be R.id.content at the break, so a failure message always
   * names that view. A root that is not a LinearLayout throws ClassCastException.
   */
  @NonNull
  public static ActivityNewFolderCreateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      EditText content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      return new ActivityNewFolderCreateBinding((LinearLayout) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

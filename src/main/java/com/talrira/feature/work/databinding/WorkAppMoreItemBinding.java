/*
 * Binds the work_app_more_item layout, a LinearLayout root with an icon and three text views, to
 * typed fields. inflate() builds the tree and passes it to bind(), which checks the four ids in
 * order and throws naming the first one missing instead of returning a partial binding.
 */
package com.talrira.feature.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrira.feature.work.R;

public final class WorkAppMoreItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView searchAppIcon;

  @NonNull
  public final TextView searchResAppName;

  @NonNull
  public final TextView searchResAppVersion;

  @NonNull
  public final TextView show;

  private WorkAppMoreItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView searchAppIcon, @NonNull TextView searchResAppName,
      @NonNull TextView searchResAppVersion, @NonNull TextView show) {
    this.rootView = rootView;
    this.searchAppIcon = searchAppIcon;
    this.searchResAppName = searchResAppName;
    this.searchResAppVersion = searchResAppVersion;
    this.show = show;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkAppMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkAppMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation, so the parent only supplies layout params, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.work_app_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkAppMoreItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each search lets the shared exit below report which view was absent. If
      // search_res_app_version is missing, the message names it after the icon and name were
      // found.
      id = R.id.search_app_icon;
      ImageView searchAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchAppIcon == null) {
        break missingId;
      }

      id = R.id.search_res_app_name;
      TextView searchResAppName = ViewBindings.findChildViewById(rootView, id);
      if (searchResAppName == null) {
        break missingId;
      }

      id = R.id.search_res_app_version;
      TextView searchResAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (searchResAppVersion == null) {
        break missingId;
      }

      // The three text views share one type, so only their ids keep them apart.
      id = R.id.show;
      TextView show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      // The root cast runs only after all lookups succeed and throws ClassCastException if the
      // root is not a LinearLayout.
      return new WorkAppMoreItemBinding((LinearLayout) rootView, searchAppIcon, searchResAppName,
          searchResAppVersion, show);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

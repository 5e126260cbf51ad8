/*
 * Gives typed access to the views of layout debugx_activity_debugmain: a LinearLayout root and
 * seven TextViews. Either inflate method inflates the layout and passes its root to bind, which
 * looks the seven TextViews up by id in declaration order. bind calls the private constructor only
 * when all of them are found, so every public field of a built instance is non-null. The first
 * missing id is reported through a NullPointerException.
 */
package cn.talrira.debug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.debug.R;

public final class DebugxActivityDebugmainBinding implements ViewBinding {
  /**
   * Shared with debugxActivityDebugmain; both are set from the one view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout debugxActivityDebugmain;

  @NonNull
  public final TextView debugxPortApi;

  @NonNull
  public final TextView debugxPortConfig;

  @NonNull
  public final TextView debugxPortDevice;

  @NonNull
  public final TextView debugxPortMicroapp;

  @NonNull
  public final TextView debugxPortMicroappApplist;

  @NonNull
  public final TextView debugxPortUser;

  @NonNull
  public final TextView debugxPortWeb;

  private DebugxActivityDebugmainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout debugxActivityDebugmain, @NonNull TextView debugxPortApi,
      @NonNull TextView debugxPortConfig, @NonNull TextView debugxPortDevice,
      @NonNull TextView debugxPortMicroapp, @NonNull TextView debugxPortMicroappApplist,
      @NonNull TextView debugxPortUser, @NonNull TextView debugxPortWeb) {
    this.rootView = rootView;
    this.debugxActivityDebugmain = debugxActivityDebugmain;
    this.debugxPortApi = debugxPortApi;
    this.debugxPortConfig = debugxPortConfig;
    this.debugxPortDevice = debugxPortDevice;
    this.debugxPortMicroapp = debugxPortMicroapp;
    this.debugxPortMicroappApplist = debugxPortMicroappApplist;
    this.debugxPortUser = debugxPortUser;
    this.debugxPortWeb = debugxPortWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugxActivityDebugmainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugxActivityDebugmainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the layout's own LinearLayout and bind sees
    // that view. A non-null parent only supplies layout params.
    View root = inflater.inflate(R.layout.debugx_activity_debugmain, parent, false);
    // Needs a non-null parent; a null one makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugxActivityDebugmainBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // If the layout root is not a LinearLayout, this throws ClassCastException before any
      // TextView is searched.
      LinearLayout debugxActivityDebugmain = (LinearLayout) rootView;

      id = R.id.debugx_port_api;
      TextView debugxPortApi = rootView.findViewById(id);
      if (debugxPortApi == null) {
        break missingId;
      }

      id = R.id.debugx_port_config;
      TextView debugxPortConfig = rootView.findViewById(id);
      if (debugxPortConfig == null) {
        break missingId;
      }

      id = R.id.debugx_port_device;
      TextView debugxPortDevice = rootView.findViewById(id);
      if (debugxPortDevice == null) {
        break missingId;
      }

      id = R.id.debugx_port_microapp;
      TextView debugxPortMicroapp = rootView.findViewById(id);
      if (debugxPortMicroapp == null) {
        break missingId;
      }

      // Example: with debugx_port_microapp found and this id absent, the break leaves id as
      // R.id.debugx_port_microapp_applist. debugx_port_user and debugx_port_web are then not
      // searched.
      id = R.id.debugx_port_microapp_applist;
      TextView debugxPortMicroappApplist = rootView.findViewById(id);
      if (debugxPortMicroappApplist == null) {
        break missingId;
      }

      id = R.id.debugx_port_user;
      TextView debugxPortUser = rootView.findViewById(id);
      if (debugxPortUser == null) {
        break missingId;
      }

      id = R.id.debugx_port_web;
      TextView debugxPortWeb = rootView.findViewById(id);
      if (debugxPortWeb == null) {
        break missingId;
      }

      return new DebugxActivityDebugmainBinding((LinearLayout) rootView, debugxActivityDebugmain,
          debugxPortApi, debugxPortConfig, debugxPortDevice, debugxPortMicroapp,
          debugxPortMicroappApplist, debugxPortUser, debugxPortWeb);
    }
    // Only reached by a break, so id is still the last id tried, which is the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

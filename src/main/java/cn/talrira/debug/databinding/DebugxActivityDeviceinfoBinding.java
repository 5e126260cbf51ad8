/*
 * Gives typed access to the views of layout debugx_activity_deviceinfo: a ScrollView root and
 * twelve TextViews. The inflate methods build the tree and pass its root to bind, which can also
 * be called with a root inflated elsewhere. bind searches for the twelve TextViews by id, one
 * after another. The private constructor runs only once all twelve are non-null, so no field of a
 * built instance is null. The first id that yields no view ends binding with a
 * NullPointerException naming its resource.
 */
package cn.talrira.debug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.debug.R;

public final class DebugxActivityDeviceinfoBinding implements ViewBinding {
  /**
   * Refers to the same ScrollView as debugxActivityDeviceinfo, both taken from bind's argument.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView debugxActivityDeviceinfo;

  @NonNull
  public final TextView debugxDeviceFactory;

  @NonNull
  public final TextView debugxDeviceIsp;

  @NonNull
  public final TextView debugxDeviceModel;

  @NonNull
  public final TextView debugxDeviceName;

  @NonNull
  public final TextView debugxDeviceNetPerm;

  @NonNull
  public final TextView debugxDeviceNetwork;

  @NonNull
  public final TextView debugxDeviceNow;

  @NonNull
  public final TextView debugxDeviceProxy;

  @NonNull
  public final TextView debugxDeviceRomVersion;

  @NonNull
  public final TextView debugxDeviceRoot;

  @NonNull
  public final TextView debugxDeviceSysVersion;

  @NonNull
  public final TextView debugxDeviceWifiName;

  /**
   * Private; reached only from bind after each of the twelve lookups has returned a view.
   */
  private DebugxActivityDeviceinfoBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView debugxActivityDeviceinfo, @NonNull TextView debugxDeviceFactory,
      @NonNull TextView debugxDeviceIsp, @NonNull TextView debugxDeviceModel,
      @NonNull TextView debugxDeviceName, @NonNull TextView debugxDeviceNetPerm,
      @NonNull TextView debugxDeviceNetwork, @NonNull TextView debugxDeviceNow,
      @NonNull TextView debugxDeviceProxy, @NonNull TextView debugxDeviceRomVersion,
      @NonNull TextView debugxDeviceRoot, @NonNull TextView debugxDeviceSysVersion,
      @NonNull TextView debugxDeviceWifiName) {
    this.rootView = rootView;
    this.debugxActivityDeviceinfo = debugxActivityDeviceinfo;
    this.debugxDeviceFactory = debugxDeviceFactory;
    this.debugxDeviceIsp = debugxDeviceIsp;
    this.debugxDeviceModel = debugxDeviceModel;
    this.debugxDeviceName = debugxDeviceName;
    this.debugxDeviceNetPerm = debugxDeviceNetPerm;
    this.debugxDeviceNetwork = debugxDeviceNetwork;
    this.debugxDeviceNow = debugxDeviceNow;
    this.debugxDeviceProxy = debugxDeviceProxy;
    this.debugxDeviceRomVersion = debugxDeviceRomVersion;
    this.debugxDeviceRoot = debugxDeviceRoot;
    this.debugxDeviceSysVersion = debugxDeviceSysVersion;
    this.debugxDeviceWifiName = debugxDeviceWifiName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugxActivityDeviceinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params from the layout root are not applied and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugxActivityDeviceinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the return value is the ScrollView root, never the
    // parent. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.debugx_activity_deviceinfo, parent, false);
    // A null parent with attachToParent true fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugxActivityDeviceinfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Throws ClassCastException at once if the root is not a ScrollView.
      ScrollView debugxActivityDeviceinfo = (ScrollView) rootView;

      id = R.id.debugx_device_factory;
      TextView debugxDeviceFactory = rootView.findViewById(id);
      if (debugxDeviceFactory == null) {
        break missingId;
      }

      id = R.id.debugx_device_isp;
      TextView debugxDeviceIsp = rootView.findViewById(id);
      if (debugxDeviceIsp == null) {
        break missingId;
      }

      id = R.id.debugx_device_model;
      TextView debugxDeviceModel = rootView.findViewById(id);
      if (debugxDeviceModel == null) {
        break missingId;
      }

      id = R.id.debugx_device_name;
      TextView debugxDeviceName = rootView.findViewById(id);
      if (debugxDeviceName == null) {
        break missingId;
      }

      id = R.id.debugx_device_net_perm;
      TextView debugxDeviceNetPerm = rootView.findViewById(id);
      if (debugxDeviceNetPerm == null) {
        break missingId;
      }

      id = R.id.debugx_device_network;
      TextView debugxDeviceNetwork = rootView.findViewById(id);
      if (debugxDeviceNetwork == null) {
        break missingId;
      }

      id = R.id.debugx_device_now;
      TextView debugxDeviceNow = rootView.findViewById(id);
      if (debugxDeviceNow == null) {
        break missingId;
      }

      id = R.id.debugx_device_proxy;
      TextView debugxDeviceProxy = rootView.findViewById(id);
      if (debugxDeviceProxy == null) {
        break missingId;
      }

      id = R.id.debugx_device_rom_version;
      TextView debugxDeviceRomVersion = rootView.findViewById(id);
      if (debugxDeviceRomVersion == null) {
        break missingId;
      }

      // The id name debugx_device_root is also bound in the config-info layout. The search is
      // limited to this rootView's subtree, so it matches only this layout's view.
      id = R.id.debugx_device_root;
      TextView debugxDeviceRoot = rootView.findViewById(id);
      if (debugxDeviceRoot == null) {
        break missingId;
      }

      id = R.id.debugx_device_sys_version;
      TextView debugxDeviceSysVersion = rootView.findViewById(id);
      if (debugxDeviceSysVersion == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all twelve TextViews were found.
      id = R.id.debugx_device_wifi_name;
      TextView debugxDeviceWifiName = rootView.findViewById(id);
      if (debugxDeviceWifiName == null) {
        break missingId;
      }

      return new DebugxActivityDeviceinfoBinding((ScrollView) rootView, debugxActivityDeviceinfo,
          debugxDeviceFactory, debugxDeviceIsp, debugxDeviceModel, debugxDeviceName,
          debugxDeviceNetPerm, debugxDeviceNetwork, debugxDeviceNow, debugxDeviceProxy,
          debugxDeviceRomVersion, debugxDeviceRoot, debugxDeviceSysVersion, debugxDeviceWifiName);
    }
    // Example: if the first five lookups succeed and debugx_device_network is absent, id equals
    // R.id.debugx_device_network here and the message names that resource. The six later ids are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

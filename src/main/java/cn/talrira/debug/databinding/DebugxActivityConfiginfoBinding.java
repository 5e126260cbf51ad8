/*
 * Gives typed access to the views of layout debugx_activity_configinfo: a ScrollView root plus
 * three ImageViews, two CheckBoxes, two LinearLayouts and four TextViews. inflate builds the tree
 * from the layout and hands it to bind, and bind can also take a root inflated elsewhere. bind
 * finds the eleven children by id in a fixed order and constructs the binding only when none is
 * null, so every public field is non-null once an instance exists. A missing child ends binding
 * with a NullPointerException carrying that child's resource name.
 */
package cn.talrira.debug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.debug.R;

public final class DebugxActivityConfiginfoBinding implements ViewBinding {
  /**
   * bind fills this field and debugxActivityConfiginfo with the same root object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView debugxActivityConfiginfo;

  @NonNull
  public final ImageView debugxConfig3rdlib;

  @NonNull
  public final CheckBox debugxConfigAntishoot;

  @NonNull
  public final LinearLayout debugxConfigAntishootRoot;

  @NonNull
  public final ImageView debugxConfigBuild;

  @NonNull
  public final TextView debugxConfigEcode;

  @NonNull
  public final TextView debugxConfigHost;

  @NonNull
  public final CheckBox debugxConfigLogcat;

  @NonNull
  public final LinearLayout debugxConfigLogcatRoot;

  @NonNull
  public final ImageView debugxConfigPack;

  @NonNull
  public final TextView debugxConfigThemecolor;

  @NonNull
  public final TextView debugxDeviceRoot;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DebugxActivityConfiginfoBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView debugxActivityConfiginfo, @NonNull ImageView debugxConfig3rdlib,
      @NonNull CheckBox debugxConfigAntishoot, @NonNull LinearLayout debugxConfigAntishootRoot,
      @NonNull ImageView debugxConfigBuild, @NonNull TextView debugxConfigEcode,
      @NonNull TextView debugxConfigHost, @NonNull CheckBox debugxConfigLogcat,
      @NonNull LinearLayout debugxConfigLogcatRoot, @NonNull ImageView debugxConfigPack,
      @NonNull TextView debugxConfigThemecolor, @NonNull TextView debugxDeviceRoot) {
    this.rootView = rootView;
    this.debugxActivityConfiginfo = debugxActivityConfiginfo;
    this.debugxConfig3rdlib = debugxConfig3rdlib;
    this.debugxConfigAntishoot = debugxConfigAntishoot;
    this.debugxConfigAntishootRoot = debugxConfigAntishootRoot;
    this.debugxConfigBuild = debugxConfigBuild;
    this.debugxConfigEcode = debugxConfigEcode;
    this.debugxConfigHost = debugxConfigHost;
    this.debugxConfigLogcat = debugxConfigLogcat;
    this.debugxConfigLogcatRoot = debugxConfigLogcatRoot;
    this.debugxConfigPack = debugxConfigPack;
    this.debugxConfigThemecolor = debugxConfigThemecolor;
    this.debugxDeviceRoot = debugxDeviceRoot;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugxActivityConfiginfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given to take layout params from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugxActivityConfiginfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root. Attaching is then done by hand,
    // so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.debugx_activity_configinfo, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugxActivityConfiginfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // A root of another type fails here with ClassCastException, before any child lookup.
      ScrollView debugxActivityConfiginfo = (ScrollView) rootView;

      id = R.id.debugx_config_3rdlib;
      ImageView debugxConfig3rdlib = rootView.findViewById(id);
      if (debugxConfig3rdlib == null) {
        break missingId;
      }

      id = R.id.debugx_config_antishoot;
      // findViewById's generic result is cast to CheckBox at this assignment. A view with this id
      // but of another class therefore throws ClassCastException instead of breaking out.
      CheckBox debugxConfigAntishoot = rootView.findViewById(id);
      if (debugxConfigAntishoot == null) {
        break missingId;
      }

      id = R.id.debugx_config_antishoot_root;
      LinearLayout debugxConfigAntishootRoot = rootView.findViewById(id);
      if (debugxConfigAntishootRoot == null) {
        break missingId;
      }

      id = R.id.debugx_config_build;
      ImageView debugxConfigBuild = rootView.findViewById(id);
      if (debugxConfigBuild == null) {
        break missingId;
      }

      id = R.id.debugx_config_ecode;
      TextView debugxConfigEcode = rootView.findViewById(id);
      if (debugxConfigEcode == null) {
        break missingId;
      }

      id = R.id.debugx_config_host;
      TextView debugxConfigHost = rootView.findViewById(id);
      if (debugxConfigHost == null) {
        break missingId;
      }

      id = R.id.debugx_config_logcat;
      CheckBox debugxConfigLogcat = rootView.findViewById(id);
      if (debugxConfigLogcat == null) {
        break missingId;
      }

      id = R.id.debugx_config_logcat_root;
      LinearLayout debugxConfigLogcatRoot = rootView.findViewById(id);
      if (debugxConfigLogcatRoot == null) {
        break missingId;
      }

      id = R.id.debugx_config_pack;
      ImageView debugxConfigPack = rootView.findViewById(id);
      if (debugxConfigPack == null) {
        break missingId;
      }

      id = R.id.debugx_config_themecolor;
      TextView debugxConfigThemecolor = rootView.findViewById(id);
      if (debugxConfigThemecolor == null) {
        break missingId;
      }

      // The id name debugx_device_root is also bound in the device-info layout. The search covers
      // only this rootView's subtree, so only this layout's view can match.
      id = R.id.debugx_device_root;
      TextView debugxDeviceRoot = rootView.findViewById(id);
      if (debugxDeviceRoot == null) {
        break missingId;
      }

      return new DebugxActivityConfiginfoBinding((ScrollView) rootView, debugxActivityConfiginfo,
          debugxConfig3rdlib, debugxConfigAntishoot, debugxConfigAntishootRoot, debugxConfigBuild,
          debugxConfigEcode, debugxConfigHost, debugxConfigLogcat, debugxConfigLogcatRoot,
          debugxConfigPack, debugxConfigThemecolor, debugxDeviceRoot);
    }
    // Example: if the nine earlier lookups succeed and debugx_config_themecolor is absent, id
    // holds R.id.debugx_config_themecolor here and the message names that resource. In that case
    // debugx_device_root is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of layout debugx_activity_buildinfo: a ScrollView root and five
 * TextViews. Both inflate methods end in bind, and a caller that already holds an inflated root
 * can call bind directly. bind finds every child by id before the private constructor runs, so an
 * instance only exists when all five views are present. Otherwise bind throws a
 * NullPointerException naming the first id it could not find.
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

/**
 * 软件打包构建的信息
 */
public final class DebugxActivityBuildinfoBinding implements ViewBinding {
  /**
   * Same object as debugxActivityBuildinfo, because bind passes the one root view for both.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView debugxActivityBuildinfo;

  @NonNull
  public final TextView debugxBuildCodeversion;

  @NonNull
  public final TextView debugxBuildNow;

  @NonNull
  public final TextView debugxBuildPkgname;

  @NonNull
  public final TextView debugxBuildSerialno;

  @NonNull
  public final TextView debugxBuildSlavor;

  private DebugxActivityBuildinfoBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView debugxActivityBuildinfo, @NonNull TextView debugxBuildCodeversion,
      @NonNull TextView debugxBuildNow, @NonNull TextView debugxBuildPkgname,
      @NonNull TextView debugxBuildSerialno, @NonNull TextView debugxBuildSlavor) {
    this.rootView = rootView;
    this.debugxActivityBuildinfo = debugxActivityBuildinfo;
    this.debugxBuildCodeversion = debugxBuildCodeversion;
    this.debugxBuildNow = debugxBuildNow;
    this.debugxBuildPkgname = debugxBuildPkgname;
    this.debugxBuildSerialno = debugxBuildSerialno;
    this.debugxBuildSlavor = debugxBuildSlavor;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugxActivityBuildinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the layout are not applied, and the caller
    // must add the view to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugxActivityBuildinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root rather than the parent.
    // The parent only supplies layout params, and attaching is done once by hand below.
    View root = inflater.inflate(R.layout.debugx_activity_buildinfo, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugxActivityBuildinfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Throws ClassCastException before any lookup if the root is not a ScrollView.
      ScrollView debugxActivityBuildinfo = (ScrollView) rootView;

      id = R.id.debugx_build_codeversion;
      TextView debugxBuildCodeversion = rootView.findViewById(id);
      if (debugxBuildCodeversion == null) {
        break missingId;
      }

      // Example: if debugx_build_codeversion was found but this lookup returns null, id still
      // holds R.id.debugx_build_now at the break. The message then names that view, and the last
      // three ids are never searched.
      id = R.id.debugx_build_now;
      TextView debugxBuildNow = rootView.findViewById(id);
      if (debugxBuildNow == null) {
        break missingId;
      }

      id = R.id.debugx_build_pkgname;
      TextView debugxBuildPkgname = rootView.findViewById(id);
      if (debugxBuildPkgname == null) {
        break missingId;
      }

      id = R.id.debugx_build_serialno;
      TextView debugxBuildSerialno = rootView.findViewById(id);
      if (debugxBuildSerialno == null) {
        break missingId;
      }

      id = R.id.debugx_build_slavor;
      TextView debugxBuildSlavor = rootView.findViewById(id);
      if (debugxBuildSlavor == null) {
        break missingId;
      }

      return new DebugxActivityBuildinfoBinding((ScrollView) rootView, debugxActivityBuildinfo,
          debugxBuildCodeversion, debugxBuildNow, debugxBuildPkgname, debugxBuildSerialno,
          debugxBuildSlavor);
    }
    // Reached only through a break; id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to layout debugx_activity_packinfo: a LinearLayout root holding one
 * JsonRecyclerView from the com.yuyh.jsonviewer library. inflate inflates the layout and passes
 * its root to bind. bind builds the binding only if the rv_json view is found, and otherwise
 * throws a NullPointerException naming it.
 */
package cn.talrira.debug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.debug.R;

import com.yuyh.jsonviewer.library.JsonRecyclerView;

public final class DebugxActivityPackinfoBinding implements ViewBinding {
  /**
   * Same object as debugxActivityPackinfo; bind supplies the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout debugxActivityPackinfo;

  @NonNull
  public final JsonRecyclerView rvJson;

  private DebugxActivityPackinfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout debugxActivityPackinfo, @NonNull JsonRecyclerView rvJson) {
    this.rootView = rootView;
    this.debugxActivityPackinfo = debugxActivityPackinfo;
    this.rvJson = rvJson;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugxActivityPackinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugxActivityPackinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind always gets the LinearLayout root. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.debugx_activity_packinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugxActivityPackinfoBinding bind(@NonNull View rootView) {
    // The required view is looked up; if it is missing, this breaks out with its id.
    int id;
    missingId: {
      LinearLayout debugxActivityPackinfo = (LinearLayout) rootView;

      id = R.id.rv_json;
      // The result is cast to JsonRecyclerView at this assignment, so a view with this id of
      // another class throws ClassCastException instead of breaking out.
      JsonRecyclerView rvJson = rootView.findViewById(id);
      if (rvJson == null) {
        break missingId;
      }

      return new DebugxActivityPackinfoBinding((LinearLayout) rootView, debugxActivityPackinfo,
          rvJson);
    }
    // Only reached when rv_json is absent, so id is R.id.rv_json.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

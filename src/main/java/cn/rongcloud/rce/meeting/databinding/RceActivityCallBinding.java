/*
 * Binds a layout whose root is a RelativeLayout containing a FrameLayout, a LinearLayout and two
 * TabIndicatorItemView children, and exposes each as a final field. Inflation always goes through
 * bind, which resolves all four IDs in turn before the private constructor runs. A binding
 * therefore exists only when every view was found. The fields keep the looked-up view instances
 * for the life of the binding, and nothing is looked up again later.
 */
package cn.rongcloud.rce.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.rongcloud.rce.meeting.R;
import cn.rongcloud.rce.ui.widget.TabIndicatorItemView;

public final class RceActivityCallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout callLogContent;

  @NonNull
  public final LinearLayout llTabIndicator;

  @NonNull
  public final TabIndicatorItemView tiivCallCreate;

  @NonNull
  public final TabIndicatorItemView tiivCallLogs;

  private RceActivityCallBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout callLogContent, @NonNull LinearLayout llTabIndicator,
      @NonNull TabIndicatorItemView tiivCallCreate, @NonNull TabIndicatorItemView tiivCallLogs) {
    this.rootView = rootView;
    this.callLogContent = callLogContent;
    this.llTabIndicator = llTabIndicator;
    this.tiivCallCreate = tiivCallCreate;
    this.tiivCallLogs = tiivCallLogs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RceActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from XML are not turned into layout
    // parameters, and the result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RceActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build matching layout parameters
    // without adding the view. Attaching is done explicitly below, so the returned View is the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.rce_activity_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceActivityCallBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.callLog_content;
      FrameLayout callLogContent = rootView.findViewById(id);
      if (callLogContent == null) {
        break missingId;
      }

      id = R.id.ll_tab_indicator;
      LinearLayout llTabIndicator = rootView.findViewById(id);
      if (llTabIndicator == null) {
        break missingId;
      }

      id = R.id.tiiv_call_create;
      TabIndicatorItemView tiivCallCreate = rootView.findViewById(id);
      if (tiivCallCreate == null) {
        break missingId;
      }

      id = R.id.tiiv_call_logs;
      TabIndicatorItemView tiivCallLogs = rootView.findViewById(id);
      if (tiivCallLogs == null) {
        break missingId;
      }

      return new RceActivityCallBinding((RelativeLayout) rootView, callLogContent,
          llTabIndicator, tiivCallCreate, tiivCallLogs);
    }
    // getResourceName yields the package:type/entry form, so a missing ll_tab_indicator gives a
    // message ending in ":id/ll_tab_indicator".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

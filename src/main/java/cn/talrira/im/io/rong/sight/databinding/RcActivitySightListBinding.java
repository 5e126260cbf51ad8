/*
 * Binds the views of the sight list screen to typed fields once, so callers reach the back and
 * option buttons, the title texts and the list without repeated lookups. inflate builds the layout
 * and hands it to bind, which finds each required child by id and either returns a fully filled
 * binding or throws, naming the first id not found.
 */
package cn.talrira.im.io.rong.sight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.im.io.rong.sight.R;

public final class RcActivitySightListBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts it to LinearLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imgbtnNavBack;

  @NonNull
  public final ImageButton imgbtnNavOption;

  @NonNull
  public final LinearLayout llNavTitle;

  @NonNull
  public final RelativeLayout rlActionbar;

  @NonNull
  public final ListView sightList;

  @NonNull
  public final TextView tvNavSubTitle;

  @NonNull
  public final TextView tvNavTitle;

  /**
   * Private so instances only come from bind, which has already checked that no argument is null.
   */
  private RcActivitySightListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imgbtnNavBack, @NonNull ImageButton imgbtnNavOption,
      @NonNull LinearLayout llNavTitle, @NonNull RelativeLayout rlActionbar,
      @NonNull ListView sightList, @NonNull TextView tvNavSubTitle, @NonNull TextView tvNavTitle) {
    this.rootView = rootView;
    this.imgbtnNavBack = imgbtnNavBack;
    this.imgbtnNavOption = imgbtnNavOption;
    this.llNavTitle = llNavTitle;
    this.rlActionbar = rlActionbar;
    this.sightList = sightList;
    this.tvNavSubTitle = tvNavSubTitle;
    this.tvNavTitle = tvNavTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcActivitySightListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcActivitySightListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind runs on the new root itself; with attachToParent true the
    // root is added afterwards, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.rc_activity_sight_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcActivitySightListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so the label exit reports exactly the view that was
      // absent; when several are missing, this order decides which one is named.
      id = R.id.imgbtn_nav_back;
      ImageButton imgbtnNavBack = rootView.findViewById(id);
      if (imgbtnNavBack == null) {
        break missingId;
      }

      id = R.id.imgbtn_nav_option;
      ImageButton imgbtnNavOption = rootView.findViewById(id);
      if (imgbtnNavOption == null) {
        break missingId;
      }

      id = R.id.ll_nav_title;
      LinearLayout llNavTitle = rootView.findViewById(id);
      if (llNavTitle == null) {
        break missingId;
      }

      id = R.id.rl_actionbar;
      RelativeLayout rlActionbar = rootView.findViewById(id);
      if (rlActionbar == null) {
        break missingId;
      }

      id = R.id.sightList;
      ListView sightList = rootView.findViewById(id);
      if (sightList == null) {
        break missingId;
      }

      id = R.id.tv_nav_sub_title;
      TextView tvNavSubTitle = rootView.findViewById(id);
      if (tvNavSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_nav_title;
      TextView tvNavTitle = rootView.findViewById(id);
      if (tvNavTitle == null) {
        break missingId;
      }

      // The root cast comes only after every child was found, so a wrong root type surfaces after,
      // not instead of, a missing-view error.
      return new RcActivitySightListBinding((LinearLayout) rootView, imgbtnNavBack,
          imgbtnNavOption, llNavTitle, rlActionbar, sightList, tvNavSubTitle, tvNavTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

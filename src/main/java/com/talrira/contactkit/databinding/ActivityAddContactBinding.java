/*
 * Binds the views of the activity_add_contact layout to typed final fields. inflate always
 * inflates without attaching, adds the root to the parent by hand when asked, and then passes that
 * root to bind. bind looks up each required id in turn, wraps the watermark include in its own
 * binding, and either builds the instance or throws naming the first missing id. Because the
 * private constructor is the only way to create an instance, every instance holds all seven views.
 */
package com.talrira.contactkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.talrira.watermarkview.databinding.LayoutWatermarkBinding;

import com.talrira.contactkit.R;
import com.talrira.im.view.BottomSelectedWidget;

public final class ActivityAddContactBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, which must therefore be a FrameLayout or bind throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomChooseGroupLl;

  @NonNull
  public final TextView bottomChooseGroupTv;

  @NonNull
  public final BottomSelectedWidget bottomSelectedWidget;

  @NonNull
  public final Button btnConfirm;

  /**
   * A nested binding for the included watermark layout, not a View; that layout's own views are
   * reached through it.
   */
  @NonNull
  public final LayoutWatermarkBinding cordovaWebviewWaterMark;

  @NonNull
  public final RelativeLayout noChoose;

  @NonNull
  public final RecyclerView recyclerview;

  private ActivityAddContactBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomChooseGroupLl, @NonNull TextView bottomChooseGroupTv,
      @NonNull BottomSelectedWidget bottomSelectedWidget, @NonNull Button btnConfirm,
      @NonNull LayoutWatermarkBinding cordovaWebviewWaterMark, @NonNull RelativeLayout noChoose,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.bottomChooseGroupLl = bottomChooseGroupLl;
    this.bottomChooseGroupTv = bottomChooseGroupTv;
    this.bottomSelectedWidget = bottomSelectedWidget;
    this.btnConfirm = btnConfirm;
    this.cordovaWebviewWaterMark = cordovaWebviewWaterMark;
    this.noChoose = noChoose;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the root receives no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards makes bind receive the layout root instead of
    // the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so when a lookup returns null the break leaves id
    // naming that view.
    missingId: {
      id = R.id.bottom_choose_group_ll;
      LinearLayout bottomChooseGroupLl = rootView.findViewById(id);
      if (bottomChooseGroupLl == null) {
        break missingId;
      }

      id = R.id.bottom_choose_group_tv;
      TextView bottomChooseGroupTv = rootView.findViewById(id);
      if (bottomChooseGroupTv == null) {
        break missingId;
      }

      id = R.id.bottomSelectedWidget;
      BottomSelectedWidget bottomSelectedWidget = rootView.findViewById(id);
      if (bottomSelectedWidget == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cordova_webview_water_mark;
      View cordovaWebviewWaterMark = rootView.findViewById(id);
      if (cordovaWebviewWaterMark == null) {
        break missingId;
      }
      // Done only after the include's root is found; LayoutWatermarkBinding.bind then checks that
      // subtree's own views.
      LayoutWatermarkBinding binding_cordovaWebviewWaterMark = LayoutWatermarkBinding.bind(cordovaWebviewWaterMark);

      id = R.id.no_choose;
      RelativeLayout noChoose = rootView.findViewById(id);
      if (noChoose == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      // Reached only when all seven lookups have succeeded.
      return new ActivityAddContactBinding((FrameLayout) rootView, bottomChooseGroupLl,
          bottomChooseGroupTv, bottomSelectedWidget, btnConfirm, binding_cordovaWebviewWaterMark,
          noChoose, recyclerview);
    }
    // getResourceName turns the id into a "package:type/name" string, so a missing no_choose view
    // yields a message ending in "id/no_choose".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the work_app_manager_item layout, a RelativeLayout root with two images, a text view, a
 * RelativeLayout and a LinearLayout, to typed fields. inflate() builds the tree and passes it to
 * bind(), which checks five child ids in order and throws on the first not found, so a binding is
 * never half filled.
 */
package com.talrira.feature.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrira.feature.work.R;

public final class WorkAppManagerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView workAppManagerImg;

  @NonNull
  public final RelativeLayout workAppManagerOperate;

  @NonNull
  public final LinearLayout workLlApp;

  @NonNull
  public final ImageView workManagerGridItem;

  @NonNull
  public final TextView workManagerTextItem;

  private WorkAppManagerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView workAppManagerImg, @NonNull RelativeLayout workAppManagerOperate,
      @NonNull LinearLayout workLlApp, @NonNull ImageView workManagerGridItem,
      @NonNull TextView workManagerTextItem) {
    this.rootView = rootView;
    this.workAppManagerImg = workAppManagerImg;
    this.workAppManagerOperate = workAppManagerOperate;
    this.workLlApp = workLlApp;
    this.workManagerGridItem = workManagerGridItem;
    this.workManagerTextItem = workManagerTextItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkAppManagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkAppManagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens below, so attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.work_app_manager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkAppManagerItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every failed lookup one exit. id is set before each search, so the
    // exit can name the view that broke out.
    missingId: {
      id = R.id.work_app_manager_img;
      ImageView workAppManagerImg = ViewBindings.findChildViewById(rootView, id);
      if (workAppManagerImg == null) {
        break missingId;
      }

      id = R.id.work_app_manager_operate;
      RelativeLayout workAppManagerOperate = ViewBindings.findChildViewById(rootView, id);
      if (workAppManagerOperate == null) {
        break missingId;
      }

      id = R.id.work_ll_app;
      LinearLayout workLlApp = ViewBindings.findChildViewById(rootView, id);
      if (workLlApp == null) {
        break missingId;
      }

      // workManagerGridItem and workAppManagerImg are both ImageViews told apart only by id, so
      // the layout must keep each id on the intended view.
      id = R.id.work_manager_grid_item;
      ImageView workManagerGridItem = ViewBindings.findChildViewById(rootView, id);
      if (workManagerGridItem == null) {
        break missingId;
      }

      id = R.id.work_manager_text_item;
      TextView workManagerTextItem = ViewBindings.findChildViewById(rootView, id);
      if (workManagerTextItem == null) {
        break missingId;
      }

      // This is reached only when all five children exist. The root is cast to RelativeLayout,
      // which throws ClassCastException for another root type.
      return new WorkAppManagerItemBinding((RelativeLayout) rootView, workAppManagerImg,
          workAppManagerOperate, workLlApp, workManagerGridItem, workManagerTextItem);
    }
    // For example, a layout lacking work_ll_app leaves id at that value, so the message names it
    // even though the first two views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

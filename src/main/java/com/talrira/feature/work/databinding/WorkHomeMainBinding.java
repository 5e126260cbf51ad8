/*
 * Wraps the inflated work_home_main layout in an object whose final fields point at twenty-one
 * views found by id, plus the root FrameLayout. Callers can use either inflate method, both of
 * which end in bind, or they can pass an already inflated view straight to bind. bind looks up
 * every id in a fixed order and builds the object only when all of them are found. Otherwise it
 * throws an exception that names the first missing id. The fields never change after construction,
 * so one instance stays tied to one view tree.
 */
package com.talrira.feature.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrira.feature.work.R;
import com.talrira.feature.work.WorkScrollView;
import com.calmelor.widget.stickygridheaders.StickyGridHeadersGridView;
import com.calmelor.widget.stickygridheaders.StickyListHeadersListView;
import com.youth.banner.Banner;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Instances come only from bind, through the private constructor, so every public field is
 * non-null for the life of the object.
 */
public final class WorkHomeMainBinding implements ViewBinding {
  /**
   * The view the layout was inflated as, or the view passed to bind. It is kept private and
   * exposed as the ViewBinding root through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StickyGridHeadersGridView assetGrid;

  @NonNull
  public final RelativeLayout gridViewParent;

  @NonNull
  public final LinearLayout workAppBottomSearch;

  @NonNull
  public final Button workButton;

  @NonNull
  public final Guideline workGuideline2;

  @NonNull
  public final Guideline workGuideline3;

  @NonNull
  public final TextView workHomeAppManager;

  @NonNull
  public final Banner workHomeBanner;

  @NonNull
  public final ConstraintLayout workHomeConstraintLayout;

  @NonNull
  public final TextView workHomeDatetimeTv;

  @NonNull
  public final StickyListHeadersListView workHomeNewsDown;

  @NonNull
  public final StickyListHeadersListView workHomeNewsUp;

  @NonNull
  public final PtrClassicFrameLayout workHomeRefrash;

  @NonNull
  public final ImageView workHomeScan;

  @NonNull
  public final ConstraintLayout workHomeSearchArea;

  @NonNull
  public final RelativeLayout workHomeSearchEt;

  @NonNull
  public final LinearLayout workHomeSearchEt2;

  @NonNull
  public final LinearLayout workHomeSearchSpace;

  @NonNull
  public final TextView workHomeSearchText;

  @NonNull
  public final WorkScrollView workHomeSpace;

  @NonNull
  public final RelativeLayout workRlTovoiceRecognize;

  private WorkHomeMainBinding(@NonNull FrameLayout rootView,
      @NonNull StickyGridHeadersGridView assetGrid, @NonNull RelativeLayout gridViewParent,
      @NonNull LinearLayout workAppBottomSearch, @NonNull Button workButton,
      @NonNull Guideline workGuideline2, @NonNull Guideline workGuideline3,
      @NonNull TextView workHomeAppManager, @NonNull Banner workHomeBanner,
      @NonNull ConstraintLayout workHomeConstraintLayout, @NonNull TextView workHomeDatetimeTv,
      @NonNull StickyListHeadersListView workHomeNewsDown,
      @NonNull StickyListHeadersListView workHomeNewsUp,
      @NonNull PtrClassicFrameLayout workHomeRefrash, @NonNull ImageView workHomeScan,
      @NonNull ConstraintLayout workHomeSearchArea, @NonNull RelativeLayout workHomeSearchEt,
      @NonNull LinearLayout workHomeSearchEt2, @NonNull LinearLayout workHomeSearchSpace,
      @NonNull TextView workHomeSearchText, @NonNull WorkScrollView workHomeSpace,
      @NonNull RelativeLayout workRlTovoiceRecognize) {
    this.rootView = rootView;
    this.assetGrid = assetGrid;
    this.gridViewParent = gridViewParent;
    this.workAppBottomSearch = workAppBottomSearch;
    this.workButton = workButton;
    this.workGuideline2 = workGuideline2;
    this.workGuideline3 = workGuideline3;
    this.workHomeAppManager = workHomeAppManager;
    this.workHomeBanner = workHomeBanner;
    this.workHomeConstraintLayout = workHomeConstraintLayout;
    this.workHomeDatetimeTv = workHomeDatetimeTv;
    this.workHomeNewsDown = workHomeNewsDown;
    this.workHomeNewsUp = workHomeNewsUp;
    this.workHomeRefrash = workHomeRefrash;
    this.workHomeScan = workHomeScan;
    this.workHomeSearchArea = workHomeSearchArea;
    this.workHomeSearchEt = workHomeSearchEt;
    this.workHomeSearchEt2 = workHomeSearchEt2;
    this.workHomeSearchSpace = workHomeSearchSpace;
    this.workHomeSearchText = workHomeSearchText;
    this.workHomeSpace = workHomeSpace;
    this.workRlTovoiceRecognize = workRlTovoiceRecognize;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout every time. Callers pass it to setContentView or add it to a
    // container to show the layout.
    return rootView;
  }

  @NonNull
  public static WorkHomeMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root element have nothing to resolve
    // against. The caller must set layout params when adding the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkHomeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned View is the layout's own root
    // rather than the parent. bind needs that root to find the children and to cast it. The
    // parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.work_home_main, parent, false);
    // If attachToParent is true but parent is null, addView throws a NullPointerException after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated and passed-in views go through the same checks, so both paths fail the same way on
    // a layout that lacks an id.
    return bind(root);
  }

  @NonNull
  public static WorkHomeMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup just failed for the error message.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor call. The block's end
    // is reached only on a failure, because the success path returns from inside it.
    missingId: {
      // Lookups run in this order and stop at the first null. For example, if both asset_grid and
      // work_button were missing, the message would name only asset_grid.
      id = R.id.asset_grid;
      // findChildViewById returns null when no view with the id exists, and it infers the result
      // type from the assignment. A view of another class under the same id would raise a
      // ClassCastException here instead of taking the break path.
      StickyGridHeadersGridView assetGrid = ViewBindings.findChildViewById(rootView, id);
      if (assetGrid == null) {
        break missingId;
      }

      id = R.id.grid_view_parent;
      RelativeLayout gridViewParent = ViewBindings.findChildViewById(rootView, id);
      if (gridViewParent == null) {
        break missingId;
      }

      id = R.id.work_app_bottom_search;
      LinearLayout workAppBottomSearch = ViewBindings.findChildViewById(rootView, id);
      if (workAppBottomSearch == null) {
        break missingId;
      }

      id = R.id.work_button;
      Button workButton = ViewBindings.findChildViewById(rootView, id);
      if (workButton == null) {
        break missingId;
      }

      id = R.id.work_guideline2;
      Guideline workGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (workGuideline2 == null) {
        break missingId;
      }

      id = R.id.work_guideline3;
      Guideline workGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (workGuideline3 == null) {
        break missingId;
      }

      id = R.id.work_home_app_manager;
      TextView workHomeAppManager = ViewBindings.findChildViewById(rootView, id);
      if (workHomeAppManager == null) {
        break missingId;
      }

      id = R.id.work_home_banner;
      Banner workHomeBanner = ViewBindings.findChildViewById(rootView, id);
      if (workHomeBanner == null) {
        break missingId;
      }

      id = R.id.work_home_constraintLayout;
      ConstraintLayout workHomeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (workHomeConstraintLayout == null) {
        break missingId;
      }

      id = R.id.work_home_datetime_tv;
      TextView workHomeDatetimeTv = ViewBindings.findChildViewById(rootView, id);
      if (workHomeDatetimeTv == null) {
        break missingId;
      }

      id = R.id.work_home_news_down;
      StickyListHeadersListView workHomeNewsDown = ViewBindings.findChildViewById(rootView, id);
      if (workHomeNewsDown == null) {
        break missingId;
      }

      id = R.id.work_home_news_up;
      StickyListHeadersListView workHomeNewsUp = ViewBindings.findChildViewById(rootView, id);
      if (workHomeNewsUp == null) {
        break missingId;
      }

      id = R.id.work_home_refrash;
      PtrClassicFrameLayout workHomeRefrash = ViewBindings.findChildViewById(rootView, id);
      if (workHomeRefrash == null) {
        break missingId;
      }

      id = R.id.work_home_scan;
      ImageView workHomeScan = ViewBindings.findChildViewById(rootView, id);
      if (workHomeScan == null) {
        break missingId;
      }

      id = R.id.work_home_search_area;
      ConstraintLayout workHomeSearchArea = ViewBindings.findChildViewById(rootView, id);
      if (workHomeSearchArea == null) {
        break missingId;
      }

      id = R.id.work_home_search_et;
      RelativeLayout workHomeSearchEt = ViewBindings.findChildViewById(rootView, id);
      if (workHomeSearchEt == null) {
        break missingId;
      }

      id = R.id.work_home_search_et2;
      LinearLayout workHomeSearchEt2 = ViewBindings.findChildViewById(rootView, id);
      if (workHomeSearchEt2 == null) {
        break missingId;
      }

      id = R.id.work_home_search_space;
      LinearLayout workHomeSearchSpace = ViewBindings.findChildViewById(rootView, id);
      if (workHomeSearchSpace == null) {
        break missingId;
      }

      id = R.id.work_home_search_text;
      TextView workHomeSearchText = ViewBindings.findChildViewById(rootView, id);
      if (workHomeSearchText == null) {
        break missingId;
      }

      id = R.id.work_home_space;
      WorkScrollView workHomeSpace = ViewBindings.findChildViewById(rootView, id);
      if (workHomeSpace == null) {
        break missingId;
      }

      id = R.id.work_rl_tovoiceRecognize;
      RelativeLayout workRlTovoiceRecognize = ViewBindings.findChildViewById(rootView, id);
      if (workRlTovoiceRecognize == null) {
        break missingId;
      }

      // The cast happens only after all twenty-one lookups succeed. A root that is not a
      // FrameLayout therefore fails with a ClassCastException, not the missing-view error.
      return new WorkHomeMainBinding((FrameLayout) rootView, assetGrid, gridViewParent,
          workAppBottomSearch, workButton, workGuideline2, workGuideline3, workHomeAppManager,
          workHomeBanner, workHomeConstraintLayout, workHomeDatetimeTv, workHomeNewsDown,
          workHomeNewsUp, workHomeRefrash, workHomeScan, workHomeSearchArea, workHomeSearchEt,
          workHomeSearchEt2, workHomeSearchSpace, workHomeSearchText, workHomeSpace,
          workRlTovoiceRecognize);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so the message
    // points at the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException so the failure matches the null the lookup returned. It is
    // unchecked, so callers are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

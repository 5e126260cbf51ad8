/*
 * Binds the app search screen: a LinearLayout root with a back button, a search bar container,
 * cancel text, a text input, a StickyListHeadersListView for results and two LinearLayout panels.
 * An instance comes from inflate followed by bind, or from bind alone on an existing tree. bind
 * resolves seven ids in declaration order and either returns a binding holding all of them or
 * throws for the first one absent. Showing or hiding the result list and the two panels is left to
 * callers, which only receive references here.
 */
package com.talrira.feature.appstore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.appstore.R;
import com.tonicarto.widget.stickygridheaders.StickyListHeadersListView;

public final class AppstoreAppSearchActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final LinearLayout linearLayoutSearch;

  @NonNull
  public final TextView workAppSearchCancel;

  /**
   * Result list from the stickygridheaders widget package; the binding holds it but sets no
   * adapter.
   */
  @NonNull
  public final StickyListHeadersListView workAppSearchResult;

  @NonNull
  public final EditText workCtlSearchResText;

  @NonNull
  public final LinearLayout workSearchNoRes;

  @NonNull
  public final LinearLayout workSearchResBefore;

  /**
   * Private; every argument comes from a successful lookup in bind.
   */
  private AppstoreAppSearchActivityBinding(@NonNull LinearLayout rootView, @NonNull Button btnLeft,
      @NonNull LinearLayout linearLayoutSearch, @NonNull TextView workAppSearchCancel,
      @NonNull StickyListHeadersListView workAppSearchResult,
      @NonNull EditText workCtlSearchResText, @NonNull LinearLayout workSearchNoRes,
      @NonNull LinearLayout workSearchResBefore) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.linearLayoutSearch = linearLayoutSearch;
    this.workAppSearchCancel = workAppSearchCancel;
    this.workAppSearchResult = workAppSearchResult;
    this.workCtlSearchResText = workCtlSearchResText;
    this.workSearchNoRes = workSearchNoRes;
    this.workSearchResBefore = workSearchResBefore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppstoreAppSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppstoreAppSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root pointing at the layout's root rather than at
    // parent.
    View root = inflater.inflate(R.layout.appstore_app_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppstoreAppSearchActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Leaving the block by break carries the failing id to the error path below; the block itself
    // can only end in the return.
    missingId: {
      id = R.id.btn_left;
      Button btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.linearLayoutSearch;
      LinearLayout linearLayoutSearch = rootView.findViewById(id);
      if (linearLayoutSearch == null) {
        break missingId;
      }

      id = R.id.work_app_search_cancel;
      TextView workAppSearchCancel = rootView.findViewById(id);
      if (workAppSearchCancel == null) {
        break missingId;
      }

      id = R.id.work_app_search_result;
      // A view of a different class under this id throws ClassCastException at this assignment.
      StickyListHeadersListView workAppSearchResult = rootView.findViewById(id);
      if (workAppSearchResult == null) {
        break missingId;
      }

      id = R.id.work_ctl_search_res_text;
      EditText workCtlSearchResText = rootView.findViewById(id);
      if (workCtlSearchResText == null) {
        break missingId;
      }

      id = R.id.work_search_no_res;
      LinearLayout workSearchNoRes = rootView.findViewById(id);
      if (workSearchNoRes == null) {
        break missingId;
      }

      id = R.id.work_search_res_before;
      LinearLayout workSearchResBefore = rootView.findViewById(id);
      if (workSearchResBefore == null) {
        break missingId;
      }

      return new AppstoreAppSearchActivityBinding((LinearLayout) rootView, btnLeft,
          linearLayoutSearch, workAppSearchCancel, workAppSearchResult, workCtlSearchResText,
          workSearchNoRes, workSearchResBefore);
    }
    // Example: if only work_search_res_before is missing, the first six lookups pass and the
    // message names that last id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a history list item: a LinearLayout root with a title and a detail text view. Callers use
 * inflate for a new row or bind for an already inflated one; either way bind must find both
 * children, checking detail first and then title, and throws naming the first absent id.
 */
package com.google.zxing.client.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.zxing.client.android.R;

public final class HistoryListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView historyDetail;

  @NonNull
  public final TextView historyTitle;

  private HistoryListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView historyDetail,
      @NonNull TextView historyTitle) {
    this.rootView = rootView;
    this.historyDetail = historyDetail;
    this.historyTitle = historyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; a true attachToParent requires a non-null parent because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.history_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryListItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the error path after the block can report which view was
    // missing.
    missingId: {
      id = R.id.history_detail;
      TextView historyDetail = rootView.findViewById(id);
      if (historyDetail == null) {
        break missingId;
      }

      id = R.id.history_title;
      TextView historyTitle = rootView.findViewById(id);
      if (historyTitle == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout makes this cast throw ClassCastException.
      return new HistoryListItemBinding((LinearLayout) rootView, historyDetail, historyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

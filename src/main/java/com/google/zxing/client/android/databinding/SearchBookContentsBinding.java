/*
 * Binds the book contents search screen: a LinearLayout root containing a query text field, a
 * query button and a result list. Both inflate overloads inflate detached and then call bind. bind
 * looks up the button, the text field and the list in that order and throws on the first one
 * missing, so a returned binding always has all three views.
 */
package com.google.zxing.client.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.zxing.client.android.R;

public final class SearchBookContentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button queryButton;

  @NonNull
  public final EditText queryTextView;

  @NonNull
  public final ListView resultListView;

  private SearchBookContentsBinding(@NonNull LinearLayout rootView, @NonNull Button queryButton,
      @NonNull EditText queryTextView, @NonNull ListView resultListView) {
    this.rootView = rootView;
    this.queryButton = queryButton;
    this.queryTextView = queryTextView;
    this.resultListView = resultListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBookContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBookContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.search_book_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBookContentsBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break leaves id set to that view, so if query_text_view is absent the
    // message names it and result_list_view is never looked up.
    missingId: {
      id = R.id.query_button;
      Button queryButton = rootView.findViewById(id);
      if (queryButton == null) {
        break missingId;
      }

      id = R.id.query_text_view;
      EditText queryTextView = rootView.findViewById(id);
      if (queryTextView == null) {
        break missingId;
      }

      id = R.id.result_list_view;
      // findViewById returns its generic type, so a view of another class under this id throws
      // ClassCastException at this assignment.
      ListView resultListView = rootView.findViewById(id);
      if (resultListView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new SearchBookContentsBinding((LinearLayout) rootView, queryButton, queryTextView,
          resultListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

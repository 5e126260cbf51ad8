/*
 * Wraps the subscribe-service search view layout, whose LinearLayout root holds an EditTextField
 * with ID search_keyword. inflate creates the layout and passes its root to bind, which finds the
 * text field and builds the holder, or throws with the missing ID's resource name.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;
import com.optimus.edittextfield.EditTextField;

public final class PersonalSubscribeServiceSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextField searchKeyword;

  @NonNull
  public final LinearLayout searchLayout;

  private PersonalSubscribeServiceSearchViewBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextField searchKeyword, @NonNull LinearLayout searchLayout) {
    this.rootView = rootView;
    this.searchKeyword = searchKeyword;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalSubscribeServiceSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalSubscribeServiceSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens through addView, not the inflater, so attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.personal_subscribe_service_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalSubscribeServiceSearchViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only the text field is searched; if it is absent, id still holds its ID for the message
    // below.
    missingId: {
      id = R.id.search_keyword;
      EditTextField searchKeyword = rootView.findViewById(id);
      if (searchKeyword == null) {
        break missingId;
      }

      // The root itself serves as searchLayout, so this cast throws ClassCastException when the
      // view is not a LinearLayout.
      LinearLayout searchLayout = (LinearLayout) rootView;

      return new PersonalSubscribeServiceSearchViewBinding((LinearLayout) rootView, searchKeyword,
          searchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the search bar layout. inflate builds R.layout.view_search and passes its root to bind,
 * which finds a hint ImageView and an EditTextField keyword input under the root. Only those two
 * are looked up; the third field, searchLayout, is the root itself. A missing view produces a
 * NullPointerException naming its ID.
 */
package com.talrira.im.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.im.common.R;
import com.optimus.edittextfield.EditTextField;

public final class ViewSearchBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final ImageView searchHintImage;

  public final EditTextField searchKeyword;

  /**
   * Same object as rootView and getRoot(), so changes made through either affect one view.
   */
  public final LinearLayout searchLayout;

  private ViewSearchBinding(LinearLayout rootView, ImageView searchHintImage,
      EditTextField searchKeyword, LinearLayout searchLayout) {
    this.rootView = rootView;
    this.searchHintImage = searchHintImage;
    this.searchKeyword = searchKeyword;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and parent only supplies layout params. Attaching is done by the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.search_hint_image;
      ImageView searchHintImage = rootView.findViewById(id);
      if (searchHintImage == null) {
        break missingId;
      }

      id = R.id.search_keyword;
      EditTextField searchKeyword = rootView.findViewById(id);
      if (searchKeyword == null) {
        break missingId;
      }

      // There is no lookup here, so this field can never be the cause of the missing-ID error. A
      // root that is not a LinearLayout fails this cast.
      LinearLayout searchLayout = (LinearLayout) rootView;

      return new ViewSearchBinding((LinearLayout) rootView, searchHintImage, searchKeyword,
          searchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

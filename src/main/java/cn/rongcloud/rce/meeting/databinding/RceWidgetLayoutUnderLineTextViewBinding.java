/*
 * Holds typed references to the root LinearLayout, an underline View and a category TextView of
 * the rce_widget_layout_under_line_text_view layout. Both inflate overloads turn the layout into
 * views and pass the root to bind. bind finds both children by ID and throws a
 * NullPointerException naming the first one that is absent.
 */
package cn.rongcloud.rce.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.rongcloud.rce.meeting.R;

/**
 * A view binding for {@link LinearLayout} type layout which contains a {@link TextView} with an underline.
 */
public final class RceWidgetLayoutUnderLineTextViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; the two public fields are views found inside it by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View rceCategoryUnderline;

  @NonNull
  public final TextView tvCategory;

  private RceWidgetLayoutUnderLineTextViewBinding(@NonNull LinearLayout rootView,
      @NonNull View rceCategoryUnderline, @NonNull TextView tvCategory) {
    this.rootView = rootView;
    this.rceCategoryUnderline = rceCategoryUnderline;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RceWidgetLayoutUnderLineTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RceWidgetLayoutUnderLineTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the flag says, so the returned view is the layout root
    // and parent only supplies layout params; attachment happens below through addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.rce_widget_layout_under_line_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RceWidgetLayoutUnderLineTextViewBinding bind(@NonNull View rootView) {
    int id;
    // The underline is looked up before the text. If both are missing, only rce_category_underline
    // is reported, because the block exits at the first failure with id still set to that ID.
    missingId: {
      id = R.id.rce_category_underline;
      View rceCategoryUnderline = rootView.findViewById(id);
      if (rceCategoryUnderline == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = rootView.findViewById(id);
      if (tvCategory == null) {
        break missingId;
      }

      // The cast requires the root handed to bind to be a LinearLayout, or it throws
      // ClassCastException.
      return new RceWidgetLayoutUnderLineTextViewBinding((LinearLayout) rootView,
          rceCategoryUnderline, tvCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

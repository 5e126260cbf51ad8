/*
 * Binds the subscribe service news message layout. Its LinearLayout root holds date and title text
 * views, an icon ImageView and a nested ConstraintLayout with id rc_linearlayout2. inflate creates
 * the tree and hands it to bind, which resolves the four ids in field order. A binding is returned
 * only when each is found; otherwise bind throws with the name of the first missing id.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

public final class RcLayoutSubscribeServiceMessageNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout rcLinearlayout2;

  @NonNull
  public final TextView title;

  private RcLayoutSubscribeServiceMessageNewsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView date, @NonNull ImageView icon, @NonNull ConstraintLayout rcLinearlayout2,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.date = date;
    this.icon = icon;
    this.rcLinearlayout2 = rcLinearlayout2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcLayoutSubscribeServiceMessageNewsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcLayoutSubscribeServiceMessageNewsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is left to the addView call below
    // so it happens at most once.
    View root = inflater.inflate(R.layout.rc_layout_subscribe_service_message_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcLayoutSubscribeServiceMessageNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // findViewById returns whatever type the assignment asks for, so a view with this id that is
      // not a ConstraintLayout fails here with ClassCastException rather than at a later use.
      id = R.id.rc_linearlayout2;
      ConstraintLayout rcLinearlayout2 = rootView.findViewById(id);
      if (rcLinearlayout2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new RcLayoutSubscribeServiceMessageNewsBinding((LinearLayout) rootView, date, icon,
          rcLinearlayout2, title);
    }
    // Example: if date and icon are found but rc_linearlayout2 is absent, id holds that id at the
    // break, and the exception names it instead of title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one row of the sight list: title and detail texts, a portrait image and a divider under a
 * RelativeLayout root. inflate creates the row and passes it to bind, which finds each child by id
 * and returns the binding, or throws with the resource name of the first missing id.
 */
package cn.talrira.im.io.rong.sight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.im.io.rong.sight.R;

import io.rong.imkit.widget.AsyncImageView;

public final class RcSightListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rcDetail;

  /**
   * Typed only as View, so the layout may use any view class for the divider and the lookup still
   * succeeds.
   */
  @NonNull
  public final View rcDivider;

  @NonNull
  public final AsyncImageView rcPortrait;

  @NonNull
  public final TextView rcTitle;

  private RcSightListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView rcDetail,
      @NonNull View rcDivider, @NonNull AsyncImageView rcPortrait, @NonNull TextView rcTitle) {
    this.rootView = rootView;
    this.rcDetail = rcDetail;
    this.rcDivider = rcDivider;
    this.rcPortrait = rcPortrait;
    this.rcTitle = rcTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcSightListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcSightListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to parent only when asked; attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.rc_sight_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcSightListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup, so the exit names the first absent view in this order:
      // detail, divider, portrait, title.
      id = R.id.rc_detail;
      TextView rcDetail = rootView.findViewById(id);
      if (rcDetail == null) {
        break missingId;
      }

      id = R.id.rc_divider;
      View rcDivider = rootView.findViewById(id);
      if (rcDivider == null) {
        break missingId;
      }

      id = R.id.rc_portrait;
      AsyncImageView rcPortrait = rootView.findViewById(id);
      if (rcPortrait == null) {
        break missingId;
      }

      id = R.id.rc_title;
      TextView rcTitle = rootView.findViewById(id);
      if (rcTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all four
      // children were found.
      return new RcSightListItemBinding((RelativeLayout) rootView, rcDetail, rcDivider, rcPortrait,
          rcTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of a contact card layout: an AsyncImageView, two text views
 * and a divider view, under a LinearLayout root. Both inflate overloads build the view tree and
 * pass it to bind, and bind can also take a view that was inflated elsewhere. bind looks up each
 * child by id and stops at the first one that is absent. The root LinearLayout is also exposed as
 * rcLayout, so getRoot() and rcLayout are the same object.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

import io.rong.imkit.widget.AsyncImageView;

public final class RcMessageContactCardSubscribeServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView rcImg;

  @NonNull
  public final LinearLayout rcLayout;

  @NonNull
  public final TextView rcName;

  @NonNull
  public final TextView rcType;

  @NonNull
  public final View split;

  private RcMessageContactCardSubscribeServiceBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView rcImg, @NonNull LinearLayout rcLayout, @NonNull TextView rcName,
      @NonNull TextView rcType, @NonNull View split) {
    this.rootView = rootView;
    this.rcImg = rcImg;
    this.rcLayout = rcLayout;
    this.rcName = rcName;
    this.rcType = rcType;
    this.split = split;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcMessageContactCardSubscribeServiceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so layout parameters on the layout's root element have no parent to be
    // resolved against, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcMessageContactCardSubscribeServiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent only supplies layout parameters. Attaching
    // happens below, so attachToParent may be true only when parent is non-null.
    View root = inflater.inflate(R.layout.rc_message_contact_card_subscribe_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcMessageContactCardSubscribeServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rc_img;
      AsyncImageView rcImg = rootView.findViewById(id);
      if (rcImg == null) {
        break missingId;
      }

      // rc_layout is the root itself, so the root is cast instead of looked up. A root that is not
      // a LinearLayout throws ClassCastException.
      LinearLayout rcLayout = (LinearLayout) rootView;

      id = R.id.rc_name;
      TextView rcName = rootView.findViewById(id);
      if (rcName == null) {
        break missingId;
      }

      id = R.id.rc_type;
      TextView rcType = rootView.findViewById(id);
      if (rcType == null) {
        break missingId;
      }

      id = R.id.split;
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      return new RcMessageContactCardSubscribeServiceBinding((LinearLayout) rootView, rcImg,
          rcLayout, rcName, rcType, split);
    }
    // id still holds the id that failed, so the message names the first missing view. For example,
    // a missing rc_name produces its full resource name in package:id/rc_name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

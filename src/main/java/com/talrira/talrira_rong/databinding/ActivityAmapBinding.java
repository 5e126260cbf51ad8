/*
 * Holds typed references to the views of the activity_amap layout: a text view, a map view and an
 * image view under a RelativeLayout root. The inflate overloads build the view tree and pass it to
 * bind. bind looks up each child by id and either builds the holder or throws an exception that
 * names the first id it could not find.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps2d.MapView;
import com.talrira.talrira_rong.R;

public final class ActivityAmapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView location;

  @NonNull
  public final MapView map;

  @NonNull
  public final ImageView myLocation;

  private ActivityAmapBinding(@NonNull RelativeLayout rootView, @NonNull TextView location,
      @NonNull MapView map, @NonNull ImageView myLocation) {
    this.rootView = rootView;
    this.location = location;
    this.map = map;
    this.myLocation = myLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but is told not to attach, so the parent only supplies layout
    // params; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_amap, parent, false);
    if (attachToParent) {
      // parent is marked nullable, but it must be non-null whenever attachToParent is true, or
      // this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmapBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.location;
      TextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      id = R.id.myLocation;
      ImageView myLocation = rootView.findViewById(id);
      if (myLocation == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; any other root type
      // throws ClassCastException.
      return new ActivityAmapBinding((RelativeLayout) rootView, location, map, myLocation);
    }
    // Reached only through a break, so id still holds the failed lookup, e.g. R.id.map when the
    // map view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

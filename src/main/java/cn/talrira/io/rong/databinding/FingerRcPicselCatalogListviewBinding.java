/*
 * Binds the finger_rc_picsel_catalog_listview layout, a RelativeLayout root holding two
 * ImageViews, a FrameLayout and two TextViews, and exposes them as final fields. bind finds them
 * in the order image, image_layout, name, number, selected and throws with the first absent id's
 * name, so a binding exists only when all five were found.
 */
package cn.talrira.io.rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.io.rong.R;

public final class FingerRcPicselCatalogListviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final ImageView selected;

  private FingerRcPicselCatalogListviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView image, @NonNull FrameLayout imageLayout, @NonNull TextView name,
      @NonNull TextView number, @NonNull ImageView selected) {
    this.rootView = rootView;
    this.image = image;
    this.imageLayout = imageLayout;
    this.name = name;
    this.number = number;
    this.selected = selected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerRcPicselCatalogListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerRcPicselCatalogListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params for that parent but
    // leaves it detached. The returned view is then the root itself, which is what the cast in
    // bind expects.
    View root = inflater.inflate(R.layout.finger_rc_picsel_catalog_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerRcPicselCatalogListviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // id is set before each lookup, so a break leaves it on the failing view. With number absent,
    // image, image_layout and name are found, id becomes number, and the message names number.
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_layout;
      FrameLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.selected;
      ImageView selected = rootView.findViewById(id);
      if (selected == null) {
        break missingId;
      }

      return new FingerRcPicselCatalogListviewBinding((RelativeLayout) rootView, image, imageLayout,
          name, number, selected);
    }
    // The resource name, not the raw integer, goes into the message, so the missing view can be
    // located in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the finger_rc_picprev_activity layout, a RelativeLayout root holding toolbars, buttons,
 * images, texts and a HackyViewPager, and exposes each as a final field. bind resolves them in the
 * order the fields are declared and breaks out at the first null, so the exception names that id;
 * the binding is built only when every lookup has succeeded. wholeLayout is never looked up,
 * because it is the root view itself. inflate only creates the tree, optionally attaches it, and
 * delegates to bind.
 */
package cn.talrira.io.rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.talrira.io.rong.R;
import cn.talrira.io.rong.imkit.plugin.image.HackyViewPager;

public final class FingerRcPicprevActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final TextView indexTotal;

  @NonNull
  public final LinearLayout originCheck;

  @NonNull
  public final LinearLayout selectCheck;

  @NonNull
  public final Button send;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text1;

  @NonNull
  public final RelativeLayout toolbarBottom;

  @NonNull
  public final RelativeLayout toolbarTop;

  @NonNull
  public final HackyViewPager viewpager;

  /**
   * Holds the same object as rootView, because bind assigns it from the root cast rather than from
   * a lookup.
   */
  @NonNull
  public final RelativeLayout wholeLayout;

  private FingerRcPicprevActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton back, @NonNull ImageView image, @NonNull ImageView image1,
      @NonNull TextView indexTotal, @NonNull LinearLayout originCheck,
      @NonNull LinearLayout selectCheck, @NonNull Button send, @NonNull TextView text,
      @NonNull TextView text1, @NonNull RelativeLayout toolbarBottom,
      @NonNull RelativeLayout toolbarTop, @NonNull HackyViewPager viewpager,
      @NonNull RelativeLayout wholeLayout) {
    this.rootView = rootView;
    this.back = back;
    this.image = image;
    this.image1 = image1;
    this.indexTotal = indexTotal;
    this.originCheck = originCheck;
    this.selectCheck = selectCheck;
    this.send = send;
    this.text = text;
    this.text1 = text1;
    this.toolbarBottom = toolbarBottom;
    this.toolbarTop = toolbarTop;
    this.viewpager = viewpager;
    this.wholeLayout = wholeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerRcPicprevActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerRcPicprevActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for the root's layout params. Attaching happens on the next
    // branch, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.finger_rc_picprev_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerRcPicprevActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Lookups run from back through viewpager, and a break leaves id holding the value last
    // assigned before the failing lookup. If toolbar_top is absent, every earlier view is found,
    // id becomes toolbar_top, the lookup returns null, and the message names toolbar_top.
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      ImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.index_total;
      TextView indexTotal = rootView.findViewById(id);
      if (indexTotal == null) {
        break missingId;
      }

      id = R.id.origin_check;
      LinearLayout originCheck = rootView.findViewById(id);
      if (originCheck == null) {
        break missingId;
      }

      id = R.id.select_check;
      LinearLayout selectCheck = rootView.findViewById(id);
      if (selectCheck == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = rootView.findViewById(id);
      if (send == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.toolbar_bottom;
      RelativeLayout toolbarBottom = rootView.findViewById(id);
      if (toolbarBottom == null) {
        break missingId;
      }

      id = R.id.toolbar_top;
      RelativeLayout toolbarTop = rootView.findViewById(id);
      if (toolbarTop == null) {
        break missingId;
      }

      id = R.id.viewpager;
      HackyViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // No search is needed because the root view is the layout's outer RelativeLayout. If
      // rootView is some other type, this cast throws ClassCastException before any binding is
      // built.
      RelativeLayout wholeLayout = (RelativeLayout) rootView;

      // Reached only after every lookup above returned a view, so no field of the binding is null.
      return new FingerRcPicprevActivityBinding((RelativeLayout) rootView, back, image, image1,
          indexTotal, originCheck, selectCheck, send, text, text1, toolbarBottom, toolbarTop,
          viewpager, wholeLayout);
    }
    // Resources.getResourceName throws Resources.NotFoundException for an id unknown to the root's
    // resources, and that exception would then replace the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the content text, back area, title and toolbar of the
 * activity_single_textview layout. bind finds the first three by ID and throws a
 * NullPointerException naming the first missing one; the toolbar needs no lookup.
 */
package com.talrira.feature.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.webview.R;

public final class ActivitySingleTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final RelativeLayout scancodeBackImg;

  @NonNull
  public final TextView title;

  /**
   * Same object as the root: bind assigns the root view itself, so toolbar and getRoot() return
   * one LinearLayout.
   */
  @NonNull
  public final LinearLayout toolbar;

  private ActivitySingleTextviewBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull RelativeLayout scancodeBackImg, @NonNull TextView title,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.scancodeBackImg = scancodeBackImg;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; attachToParent true then adds it and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_single_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleTextviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each check sets id first, so a break carries the missing view's ID out of the block to the
    // message code.
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.scancode_back_img;
      RelativeLayout scancodeBackImg = rootView.findViewById(id);
      if (scancodeBackImg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is reused rather than searched for, so the toolbar cannot cause a missing-view
      // error; a root that is not a LinearLayout would fail this cast.
      LinearLayout toolbar = (LinearLayout) rootView;

      return new ActivitySingleTextviewBinding((LinearLayout) rootView, content, scancodeBackImg,
          title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

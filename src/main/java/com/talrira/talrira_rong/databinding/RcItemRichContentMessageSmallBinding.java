/*
 * Binds the smaller rich content message item layout: the same content, image and title views as
 * the full variant, but with no time view. inflate creates the tree and hands it to bind, which
 * resolves each id under the root. bind fails with an exception instead of returning a binding
 * with a null field. The RelativeLayout root is exposed both by getRoot and as rcLayout.
 */
package com.talrira.talrira_rong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.talrira_rong.R;

import io.rong.imkit.widget.AsyncImageView;

public final class RcItemRichContentMessageSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView rcContent;

  @NonNull
  public final AsyncImageView rcImg;

  @NonNull
  public final RelativeLayout rcLayout;

  @NonNull
  public final TextView rcTitle;

  private RcItemRichContentMessageSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView rcContent, @NonNull AsyncImageView rcImg, @NonNull RelativeLayout rcLayout,
      @NonNull TextView rcTitle) {
    this.rootView = rootView;
    this.rcContent = rcContent;
    this.rcImg = rcImg;
    this.rcLayout = rcLayout;
    this.rcTitle = rcTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RcItemRichContentMessageSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RcItemRichContentMessageSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params from the
    // parent; only the attachToParent flag decides whether addView runs.
    View root = inflater.inflate(R.layout.rc_item_rich_content_message_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RcItemRichContentMessageSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rc_content;
      TextView rcContent = rootView.findViewById(id);
      if (rcContent == null) {
        break missingId;
      }

      id = R.id.rc_img;
      AsyncImageView rcImg = rootView.findViewById(id);
      if (rcImg == null) {
        break missingId;
      }

      // The root doubles as rcLayout, so no id is checked for it; a root that is not a
      // RelativeLayout fails this cast with ClassCastException.
      RelativeLayout rcLayout = (RelativeLayout) rootView;

      id = R.id.rc_title;
      TextView rcTitle = rootView.findViewById(id);
      if (rcTitle == null) {
        break missingId;
      }

      return new RcItemRichContentMessageSmallBinding((RelativeLayout) rootView, rcContent, rcImg,
          rcLayout, rcTitle);
    }
    // Example: if the content and image views exist but rc_title is absent, id holds the rc_title
    // id at the break, and that resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

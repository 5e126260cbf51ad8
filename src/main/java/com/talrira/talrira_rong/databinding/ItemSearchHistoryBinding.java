/*
 * Binds a row layout: a RelativeLayout root with three text views and an AsyncImageView. bind
 * looks up the four child views by id and stops at the first one missing. It exposes the root
 * twice, through getRoot and through rcLayoutItemMessage. Every field is final and non-null once
 * construction succeeds.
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

public final class ItemSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final AsyncImageView head;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout rcLayoutItemMessage;

  @NonNull
  public final TextView time;

  private ItemSearchHistoryBinding(@NonNull RelativeLayout rootView, @NonNull TextView content,
      @NonNull AsyncImageView head, @NonNull TextView name,
      @NonNull RelativeLayout rcLayoutItemMessage, @NonNull TextView time) {
    this.rootView = rootView;
    this.content = content;
    this.head = head;
    this.name = name;
    this.rcLayoutItemMessage = rcLayoutItemMessage;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is left to addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.head;
      AsyncImageView head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // This field is the root itself, not a descendant, so it needs no lookup and cannot take the
      // missing-id path. It and getRoot() refer to the same object.
      RelativeLayout rcLayoutItemMessage = (RelativeLayout) rootView;

      // id must be reset here: without it, a missing time view would be reported under R.id.name,
      // the last id looked up.
      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The root appears as two arguments, once as the root and once as rcLayoutItemMessage; both
      // casts need a RelativeLayout.
      return new ItemSearchHistoryBinding((RelativeLayout) rootView, content, head, name,
          rcLayoutItemMessage, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

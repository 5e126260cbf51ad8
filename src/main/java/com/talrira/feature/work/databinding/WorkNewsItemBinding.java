/*
 * Binds the work_news_item layout: a LinearLayout root with three TextViews for news_date,
 * news_title and news_user. bind looks them up in that order and builds the object only when all
 * three exist. Otherwise it throws, naming the first missing id, and both inflate methods go
 * through bind.
 */
package com.talrira.feature.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrira.feature.work.R;

public final class WorkNewsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView newsDate;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final TextView newsUser;

  private WorkNewsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView newsDate,
      @NonNull TextView newsTitle, @NonNull TextView newsUser) {
    this.rootView = rootView;
    this.newsDate = newsDate;
    this.newsTitle = newsTitle;
    this.newsUser = newsUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkNewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkNewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the LinearLayout root is returned and bound. The optional addView
    // below fails if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.work_news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkNewsItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. If news_title and news_user were both absent, the message
    // would name news_title.
    missingId: {
      id = R.id.news_date;
      TextView newsDate = ViewBindings.findChildViewById(rootView, id);
      if (newsDate == null) {
        break missingId;
      }

      id = R.id.news_title;
      TextView newsTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.news_user;
      TextView newsUser = ViewBindings.findChildViewById(rootView, id);
      if (newsUser == null) {
        break missingId;
      }

      // Reached only when all three TextViews were found. The root cast to LinearLayout is the
      // last check that can fail.
      return new WorkNewsItemBinding((LinearLayout) rootView, newsDate, newsTitle, newsUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

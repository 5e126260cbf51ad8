/*
 * Gives typed access to the views of the activity_versionintroduce layout: three text views for
 * version name, date and content. inflate creates the tree and passes it to bind. bind looks each
 * view up by id and throws a NullPointerException naming the first missing id, so a returned
 * binding has all three set.
 */
package com.talrira.feature.personal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.personal.R;

public final class ActivityVersionintroduceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView versionContent;

  @NonNull
  public final TextView versionDate;

  @NonNull
  public final TextView versionName;

  private ActivityVersionintroduceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView versionContent, @NonNull TextView versionDate,
      @NonNull TextView versionName) {
    this.rootView = rootView;
    this.versionContent = versionContent;
    this.versionDate = versionDate;
    this.versionName = versionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionintroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionintroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params. The root joins parent only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_versionintroduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionintroduceBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // Checked as content, then date, then name. The error reports whichever of these fails first
      // in that order, not every view that is missing.
      id = R.id.version_content;
      TextView versionContent = rootView.findViewById(id);
      if (versionContent == null) {
        break missingId;
      }

      id = R.id.version_date;
      TextView versionDate = rootView.findViewById(id);
      if (versionDate == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      return new ActivityVersionintroduceBinding((LinearLayout) rootView, versionContent,
          versionDate, versionName);
    }
    // Turns the integer id into its full resource name; for example, a missing version_date puts
    // that name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

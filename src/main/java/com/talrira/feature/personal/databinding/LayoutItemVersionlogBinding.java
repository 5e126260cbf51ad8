/*
 * Wraps the layout_item_versionlog view tree and keeps direct references to its date and version
 * text views, so callers avoid repeated lookups. Callers either use inflate, which builds the tree
 * and passes it to bind, or call bind on a tree they already hold. bind resolves both children by
 * ID and fails at once if either is absent.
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

public final class LayoutItemVersionlogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView version;

  private LayoutItemVersionlogBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.date = date;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemVersionlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemVersionlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater apply the parent's layout
    // parameters while still returning the layout's own root, which bind needs; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.layout_item_versionlog, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemVersionlogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single failure exit. id always holds the ID just looked up, so a
    // break reports the first missing view: if date is found but version is not, the exception
    // names R.id.version.
    missingId: {
      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new LayoutItemVersionlogBinding((LinearLayout) rootView, date, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

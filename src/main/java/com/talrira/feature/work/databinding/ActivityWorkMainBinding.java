/*
 * Binds the activity_work_main layout to typed fields. inflate() builds the view tree and hands it
 * to bind(), which looks up the fragment container by id and wraps it together with the root
 * ScrollView. A missing child makes bind() throw instead of returning a partial binding.
 */
package com.talrira.feature.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrira.feature.work.R;

public final class ActivityWorkMainBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityWorkMainBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWorkMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWorkMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent still supplies layout params, and
    // attaching is done by hand afterwards. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_work_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWorkMainBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block, so one shared exit can report the
    // resource name of the id that was not found.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ActivityWorkMainBinding((ScrollView) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

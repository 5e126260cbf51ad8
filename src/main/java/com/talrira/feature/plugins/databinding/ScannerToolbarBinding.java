/*
 * Binds the scanner_toolbar layout, whose root is an androidx Toolbar holding a back image, a
 * title text and a "more" text. bind looks up the three children by id in the order back, more,
 * title, then uses the root itself as toolbar. The first missing child makes bind throw a
 * NullPointerException that names its id, so a built binding holds four non-null views and getRoot
 * returns the same object as toolbar.
 */
package com.talrira.feature.plugins.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.talrira.feature.plugins.R;

public final class ScannerToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView scannerToolbarBack;

  @NonNull
  public final TextView scannerToolbarMore;

  @NonNull
  public final TextView scannerToolbarTitle;

  /**
   * The same instance as rootView, assigned by a cast in bind, not found by id.
   */
  @NonNull
  public final Toolbar toolbar;

  private ScannerToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageView scannerToolbarBack,
      @NonNull TextView scannerToolbarMore, @NonNull TextView scannerToolbarTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.scannerToolbarBack = scannerToolbarBack;
    this.scannerToolbarMore = scannerToolbarMore;
    this.scannerToolbarTitle = scannerToolbarTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScannerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only; the root joins parent only through addView
    // below.
    View root = inflater.inflate(R.layout.scanner_toolbar, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent is not supported, because addView is called
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, if the back image is present but the more text is absent, id holds
    // R.id.scanner_toolbar_more and the title lookup never runs.
    missingId: {
      id = R.id.scanner_toolbar_back;
      ImageView scannerToolbarBack = rootView.findViewById(id);
      if (scannerToolbarBack == null) {
        break missingId;
      }

      id = R.id.scanner_toolbar_more;
      TextView scannerToolbarMore = rootView.findViewById(id);
      if (scannerToolbarMore == null) {
        break missingId;
      }

      id = R.id.scanner_toolbar_title;
      TextView scannerToolbarTitle = rootView.findViewById(id);
      if (scannerToolbarTitle == null) {
        break missingId;
      }

      // The root must be an androidx Toolbar; this cast runs only after all three children are
      // found, so a wrong root type shows up as a ClassCastException, not a missing-view error.
      Toolbar toolbar = (Toolbar) rootView;

      return new ScannerToolbarBinding((Toolbar) rootView, scannerToolbarBack, scannerToolbarMore,
          scannerToolbarTitle, toolbar);
    }
    // The message uses the resource name of the failed id, for example package:id/entry, not the
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

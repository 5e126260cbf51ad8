/*
 * Holds typed references to the views of the ui_uisearch layout so callers reach them without
 * their own lookups. Either inflate overload builds the view tree and hands its root to bind. bind
 * finds each child by ID in a fixed order and, on success, passes them all to the private
 * constructor; a missing ID ends in a NullPointerException naming that ID. The fields are final
 * and set once, so a binding keeps pointing at the tree it was built from.
 */
package cn.talrira.feature.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.talrira.feature.ui.R;
import cn.talrira.feature.ui.components.base.ClickableEditText;

/**
 * A view binding for the {@link cn.talrira.feature.ui.R.layout#ui_uisearch ui_uisearch.xml} layout file
 */
public final class UiUisearchBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as uiSearchContainer, since
   * both come from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout leftMenuContainer;

  @NonNull
  public final LinearLayout middleMenuContainer;

  @NonNull
  public final RelativeLayout rcContentSearch;

  @NonNull
  public final LinearLayout rightLinear;

  @NonNull
  public final LinearLayout rightMenuContainer;

  @NonNull
  public final ConstraintLayout uiSearchContainer;

  @NonNull
  public final ClickableEditText uiSearchPlaceholderEditext;

  private UiUisearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout leftMenuContainer, @NonNull LinearLayout middleMenuContainer,
      @NonNull RelativeLayout rcContentSearch, @NonNull LinearLayout rightLinear,
      @NonNull LinearLayout rightMenuContainer, @NonNull ConstraintLayout uiSearchContainer,
      @NonNull ClickableEditText uiSearchPlaceholderEditext) {
    this.rootView = rootView;
    this.leftMenuContainer = leftMenuContainer;
    this.middleMenuContainer = middleMenuContainer;
    this.rcContentSearch = rcContentSearch;
    this.rightLinear = rightLinear;
    this.rightMenuContainer = rightMenuContainer;
    this.uiSearchContainer = uiSearchContainer;
    this.uiSearchPlaceholderEditext = uiSearchPlaceholderEditext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiUisearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and without attaching, so the root gets no layout params from a
    // parent and is returned outside any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUisearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that match it;
    // attaching is always false here and is done by hand below.
    View root = inflater.inflate(R.layout.ui_uisearch, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUisearchBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID that was missing,
    // so only the first absent view in this order is reported and later lookups are skipped.
    missingId: {
      id = R.id.left_menu_container;
      LinearLayout leftMenuContainer = rootView.findViewById(id);
      if (leftMenuContainer == null) {
        break missingId;
      }

      id = R.id.middle_menu_container;
      LinearLayout middleMenuContainer = rootView.findViewById(id);
      if (middleMenuContainer == null) {
        break missingId;
      }

      id = R.id.rc_content_search;
      RelativeLayout rcContentSearch = rootView.findViewById(id);
      if (rcContentSearch == null) {
        break missingId;
      }

      id = R.id.right_linear;
      LinearLayout rightLinear = rootView.findViewById(id);
      if (rightLinear == null) {
        break missingId;
      }

      id = R.id.right_menu_container;
      LinearLayout rightMenuContainer = rootView.findViewById(id);
      if (rightMenuContainer == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast rather than looked up; a root that is not
      // a ConstraintLayout throws ClassCastException here, even if every earlier lookup passed.
      ConstraintLayout uiSearchContainer = (ConstraintLayout) rootView;

      id = R.id.ui_search_placeholder_editext;
      ClickableEditText uiSearchPlaceholderEditext = rootView.findViewById(id);
      if (uiSearchPlaceholderEditext == null) {
        break missingId;
      }

      return new UiUisearchBinding((ConstraintLayout) rootView, leftMenuContainer,
          middleMenuContainer, rcContentSearch, rightLinear, rightMenuContainer,
          uiSearchContainer, uiSearchPlaceholderEditext);
    }
    // Turns the numeric ID into its resource name in package:type/entry form, so the exception
    // message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
